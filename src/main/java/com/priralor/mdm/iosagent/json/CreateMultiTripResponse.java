/*
 * Holds the result of a multi-trip creation: a flag for whether every trip was made, an error code
 * and message, a session-validity string and a list of failure groups. Each failure group, the
 * inner TripFailedDates, pairs an appointment type with the dates that failed, a reason and a
 * partial error message.
 */
package com.priralor.mdm.iosagent.json;

import java.util.List;

public class CreateMultiTripResponse {




    /**
     * A primitive, so it reads false until set; an untouched response and one reporting a failure
     * look the same here.
     */
    private boolean allTripsCreated;
    private String errorCode;
    private String errorMessage;
    /**
     * Kept as a String rather than a boolean, so it holds whatever text was supplied.
     */
    private String sessionValid;
    private List<TripFailedDates> tripFailedDatesList;

    public boolean getAllTripsCreated() {
        return allTripsCreated;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getSessionValid() {
        return sessionValid;
    }

    /**
     * The accessor pair is named tripFailedDates while the field is tripFailedDatesList. Mappers
     * that go through getters and setters therefore see a different property name from mappers
     * that read fields directly.
     */
    public List<TripFailedDates> getTripFailedDates() {
        return tripFailedDatesList;
    }

    public void setAllTripsCreated(boolean allTripsCreated) {
        this.allTripsCreated = allTripsCreated;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setSessionValid(String sessionValid) {
        this.sessionValid = sessionValid;
    }

    public void setTripFailedDates(List<TripFailedDates> tripFailedDatesList) {
        this.tripFailedDatesList = tripFailedDatesList;
    }
    /**
     * Not static, so each instance belongs to an enclosing CreateMultiTripResponse and must be
     * created through one, as response.new TripFailedDates(). Its fields are public as well as
     * having accessors.
     */
    public class TripFailedDates{

        public String appointmentType;
        public List<String> failedDates;
        public String partialErrorMessage;
        public String reason;

        public String getAppointmentType() {
            return appointmentType;
        }


        public List<String> getFailedDates() {
            return failedDates;
        }


        public String getPartialErrorMessage() {
            return partialErrorMessage;
        }

        public String getReason() {
            return reason;
        }

        public void setAppointmentType(String appointmentType) {
            this.appointmentType = appointmentType;
        }

        public void setFailedDates(List<String> failedDates) {
            this.failedDates = failedDates;
        }

        public void setPartialErrorMessage(String partialErrorMessage) {
            this.partialErrorMessage = partialErrorMessage;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }

}
