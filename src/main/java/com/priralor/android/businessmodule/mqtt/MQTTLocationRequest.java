/*
 * Gson wrapper that nests one MQTTLocationData under the JSON key location.
 */
package com.priralor.android.businessmodule.mqtt;

import com.google.gson.annotations.SerializedName;

public class MQTTLocationRequest {

    @SerializedName("location")
    public MQTTLocationData location;

    public MQTTLocationData getLocation() {
        return location;
    }

    public void setLocation(MQTTLocationData location) {
        this.location = location;
    }
}
