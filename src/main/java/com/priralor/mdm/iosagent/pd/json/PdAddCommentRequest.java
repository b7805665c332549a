/*
 * Attaches a list of PdExtendedTripComment entries to the trip named by tripId, with the session
 * token alongside. The list is stored and returned by reference, so later changes to it show
 * through getComments.
 */
package com.priralor.mdm.iosagent.pd.json;

import java.util.List;

public class PdAddCommentRequest {
  private List<PdExtendedTripComment> comments;
  private String sessionToken;
  private String tripId;

  public List<PdExtendedTripComment> getComments() {
    return this.comments;
  }

  public String getSessionToken() {
    return this.sessionToken;
  }

  public String getTripId() {
    return this.tripId;
  }

  public void setComments(List<PdExtendedTripComment> comments) {
    this.comments = comments;
  }

  public void setSessionToken(String sessionToken) {
    this.sessionToken = sessionToken;
  }

  public void setTripId(String tripId) {
    this.tripId = tripId;
  }
}
