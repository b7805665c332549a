/*
 * Contract for native handling of custom events and commands; each returns whether it succeeded.
 */
package com.priralor.android.libs.microapp.handlers;

public interface MicroAppCustomActionHandler {

    public boolean sendCustomEventData(String eventName, String eventValue);

    public boolean sendCustomCommand(String cmdName, String cmdValue, String dataValue);

}
