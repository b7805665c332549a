/*
 * Holds one custom attribute as three independent strings: key, keyField and keyValue. Nothing
 * links or checks them, so any of them may be null.
 */
package com.priralor.mdm.iosagent.pd.json;

public class PdCustomAttribute {
  private String key;
  private String keyField;
  private String keyValue;

  public String getKey() {
    return this.key;
  }

  public String getKeyField() {
    return this.keyField;
  }

  public String getKeyValue() {
    return this.keyValue;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public void setKeyField(String keyField) {
    this.keyField = keyField;
  }

  public void setKeyValue(String keyValue) {
    this.keyValue = keyValue;
  }
}
