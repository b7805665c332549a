package com.solvilio.dataman.sdk;

import android.os.Handler;
import android.os.Message;

public class AndroidSystemConnectorMessageHandler extends SystemConnectorMessageHandler<Handler> {

    /**
     * Constructs a new AndroidSystemConnectorMessageHandler with a specified {@link Handler}.
     *
     * @param handler The {@link Handler} object. For example, UI thread handler.
     */
    public AndroidSystemConnectorMessageHandler(Handler handler) {
        super(handler);
    }

    /**
     * {@inheritDoc}
     * @see SystemConnectorMessageHandler#sendMessageToHandler(SystemConnectorMessageType)
     */
    @Override
    public void sendMessageToHandler(SystemConnectorMessageType messageType) {
        // Without a Handler the message is dropped.
        if (messageHandler == null) {
            return;
        }
        // Message.obtain reuses a pooled Message with what set to the type code. sendToTarget
        // queues it, so the Handler processes it on its own looper thread, not the caller's.
        Message msg = Message.obtain(messageHandler, messageType.getCode());
        msg.sendToTarget();
    }

    /**
     * {@inheritDoc}
     * @see SystemConnectorMessageHandler#sendMessageToHandler(SystemConnectorMessageType, Object)
     */
    @Override
    public void sendMessageToHandler(SystemConnectorMessageType messageType, Object obj) {
        if (messageHandler == null) {
            return;
        }
        // The payload travels as Message.obj.
        Message msg = Message.obtain(messageHandler, messageType.getCode(), obj);
        msg.sendToTarget();
    }
}
