/*
 * Gson model of the device registration reply, giving the broker host, broker port, JWT and topic
 * that a caller needs to open an MQTT connection and publish.
 */
package com.priralor.android.businessmodule.mqtt;

import com.google.gson.annotations.SerializedName;

public class DeviceRegisterResponse {

    @SerializedName("emqtHost")
    private String emqtHost;
    /**
     * The port arrives as a string, so a caller building a broker URL uses it as text or parses it
     * first.
     */
    @SerializedName("emqtPort")
    private String emqtPort;
    @SerializedName("jwtToken")
    private String jwtToken;
    @SerializedName("topic")
    private String topic;

    public String getEmqtHost() {
        return emqtHost;
    }

    public String getEmqtPort() {
        return emqtPort;
    }

    public String getJwtToken() {
        return jwtToken;
    }

    public String getTopic() {
        return topic;
    }

    public void setEmqtHost(String emqtHost) {
        this.emqtHost = emqtHost;
    }

    public void setEmqtPort(String emqtPort) {
        this.emqtPort = emqtPort;
    }

    public void setJwtToken(String jwtToken) {
        this.jwtToken = jwtToken;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
