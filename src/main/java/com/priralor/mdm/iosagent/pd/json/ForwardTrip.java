/*
 * Pairs a trip id with a trip number, both kept as unparsed strings, so leading zeros or letters
 * survive unchanged.
 */
package com.priralor.mdm.iosagent.pd.json;

public class ForwardTrip {
  private String tripId;
  private String tripNumber;

  public String getTripId() {
    return this.tripId;
  }

  public String getTripNumber() {
    return this.tripNumber;
  }

  public void setTripId(String tripId) {
    this.tripId = tripId;
  }

  public void setTripNumber(String tripNumber) {
    this.tripNumber = tripNumber;
  }
}
