/*
 * Declares getter and setter pairs for two address lines, city, state and zip, all plain strings.
 */
package com.priralor.mdm.iosagent.xml;

public interface AppAddress {
    String getAddress1();

    void setAddress1(String address1);

    String getAddress2();

    void setAddress2(String address2);

    String getCity();

    void setCity(String city);

    String getState();

    void setState(String state);

    String getZip();

    void setZip(String zip);
}
