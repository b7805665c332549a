/*
 * Extends the shared response fields with one cancellation charge amount. It is held as a
 * BigDecimal, which keeps exact decimal precision, and stays null until set.
 */
package com.priralor.mdm.iosagent.pd.json;

import com.priralor.mdm.iosagent.pd.abstractjson.AbstractPdResponse;

import java.math.BigDecimal;

public class CancellationChargeResponse extends AbstractPdResponse {

  private BigDecimal cancellationChargeAmount;


  public CancellationChargeResponse() {}

  public BigDecimal getCancellationChargeAmount() {
    return this.cancellationChargeAmount;
  }

  public void setCancellationChargeAmount(BigDecimal value) {
    this.cancellationChargeAmount = value;
  }

}
