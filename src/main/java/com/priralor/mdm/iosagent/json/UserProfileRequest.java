/*
 * Holds a session token and a list of Document objects as a plain mutable bean. The list is stored
 * and returned by reference, so later changes to it show through getDocuments.
 */
package com.priralor.mdm.iosagent.json;

import java.util.List;

public class UserProfileRequest {
  private List<Document> documents;
  private String sessionToken;

  public List<Document> getDocuments() {
    return this.documents;
  }

  public String getSessionToken() {
    return this.sessionToken;
  }

  public void setDocuments(List<Document> documents) {
    this.documents = documents;
  }

  public void setSessionToken(String sessionToken) {
    this.sessionToken = sessionToken;
  }
}
