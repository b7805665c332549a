/*
 * Generic base that holds a handler object of type H in a public field; subclasses forward
 * connector message types, with optional data, to it.
 */
package com.solvilio.dataman.sdk;

public abstract class SystemConnectorMessageHandler<H> {

    public H messageHandler;

    public SystemConnectorMessageHandler(H messageHandler) {
        this.messageHandler = messageHandler;
    }

    public abstract void sendMessageToHandler(SystemConnectorMessageType messageType);

    public abstract void sendMessageToHandler(SystemConnectorMessageType messageType, Object data);
}
