/*
 * Holds a single session-validity flag, which reads false until setSessionValid is called.
 */
package com.priralor.mdm.iosagent.json;

public class UserProfileResponse {

  private boolean sessionValid;

  public UserProfileResponse() {}

  public boolean isSessionValid() {
    return this.sessionValid;
  }

  public void setSessionValid(boolean value) {
    this.sessionValid = value;
  }
}
