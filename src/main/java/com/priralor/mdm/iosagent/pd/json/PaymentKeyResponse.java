/*
 * Adds a RiderDetail to the shared response fields; the rider stays null until setRider is called.
 */
package com.priralor.mdm.iosagent.pd.json;

import com.priralor.mdm.iosagent.json.RiderDetail;
import com.priralor.mdm.iosagent.pd.abstractjson.AbstractPdResponse;

public class PaymentKeyResponse extends AbstractPdResponse {

  private RiderDetail rider;

  public PaymentKeyResponse() {}

  public RiderDetail getRider() {
    return this.rider;
  }

  public void setRider(RiderDetail rider) {
    this.rider = rider;
  }

}
