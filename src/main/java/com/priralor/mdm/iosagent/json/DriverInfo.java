/*
 * Gathers driver and vehicle details in one object. It holds the driver's name, contact number,
 * id, rating, position, average speed and bearing, plus an address, a list of Document objects and
 * a file GUID. It also holds the trip id and the vehicle's colour, id, model, number and type.
 * Getters and setters pass values through unchanged. Latitude and longitude are Strings while
 * speed and bearing are Floats and the rating a Double, so any arithmetic on the position needs
 * parsing first.
 */
package com.priralor.mdm.iosagent.json;

import java.util.List;

public class DriverInfo {

    private PickUpDropAddress address;
    private Float averageSpeed;
    private Float bearing;
    /**
     * Stored by reference through setDocuments, so changes a caller makes to that list afterwards
     * show up here; null means no list was given.
     */
    private List<Document> documents;
    private String driverContactNumber;
    private String driverFileGuid;
    private Integer driverId;
    /**
     * Kept as Strings, so a value such as "12.345" keeps the exact text it arrived with. It must
     * be parsed, for example with Double.parseDouble, before use.
     */
    private String driverLatitude;
    private String driverLongitude;
    private String driverName;
    /**
     * A boxed Double, so a driver without a rating can stay null; no scale or range is enforced.
     */
    private Double driverRating;
    /**
     * An Integer here, while EditTripRequest holds tripId as a String, so moving a value between
     * them needs a conversion such as String.valueOf.
     */
    private Integer tripId;
    private String vehicleColor;
    private String vehicleId;
    private String vehicleModel;
    private String vehicleNumber;
    private String vehicleType;



    public PickUpDropAddress getAddress() {
        return address;
    }

    public Float getAverageSpeed() {
        return averageSpeed;
    }

    public Float getBearing() {
        return bearing;
    }

    public List<Document> getDocuments() {
        return documents;
    }

    public String getDriverContactNumber() {
        return driverContactNumber;
    }

    public String getDriverFileGuid() {
        return driverFileGuid;
    }

    public Integer getDriverId() {
        return driverId;
    }

    public String getDriverLatitude() {
        return driverLatitude;
    }

    public String getDriverLongitude() {
        return driverLongitude;
    }

    public String getDriverName() {
        return driverName;
    }

    public Double getDriverRating() {
        return driverRating;
    }

    public Integer getTripId() {
        return tripId;
    }

    public String getVehicleColor() {
        return vehicleColor;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setAddress(PickUpDropAddress address) {
        this.address = address;
    }

    public void setAverageSpeed(Float averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public void setBearing(Float bearing) {
        this.bearing = bearing;
    }

    public void setDocuments(List<Document> documents) {
        this.documents = documents;
    }

    public void setDriverContactNumber(String driverContactNumber) {
        this.driverContactNumber = driverContactNumber;
    }

    public void setDriverFileGuid(String driverFileGuid) {
        this.driverFileGuid = driverFileGuid;
    }

    public void setDriverId(Integer driverId) {
        this.driverId = driverId;
    }

    public void setDriverLatitude(String driverLatitude) {
        this.driverLatitude = driverLatitude;
    }

    public void setDriverLongitude(String driverLongitude) {
        this.driverLongitude = driverLongitude;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setDriverRating(Double driverRating) {
        this.driverRating = driverRating;
    }

    public void setTripId(Integer tripId) {
        this.tripId = tripId;
    }

    public void setVehicleColor(String vehicleColor) {
        this.vehicleColor = vehicleColor;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }
}
