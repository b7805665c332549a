package com.solvilio.dataman.sdk;

import android.os.Handler;

/**
 * Implements simple class responsible for raising declared events in certain thread. 
 * Events are dispatched by calling methods of interfaces implemented by subscribers 
 * using handler bound to certain Looper.
 */
public class EventDispatcher {
    /**
     * Every event is posted to this handler, so listeners run on the thread of its Looper, never
     * on the thread that raised the event.
     */
    private final Handler mHandler;
    /**
     * Each field holds at most one subscriber. Setting a field replaces the previous subscriber,
     * and setting null stops that event. Reads and writes are not synchronized.
     */
    private DataManSystem.OnBinaryDataTransferProgressListener mOnBinaryDataTransferProgressListener;
    private DataManSystem.OnCodeQualityDataArrivedListener mOnCodeQualityDataArrivedListener;
    private DataManSystem.OnConnectedListener mOnConnectedListener;
    private DataManSystem.OnConnectionErrorListener mOnConnectionErrorListener;
    private DataManSystem.OnDisconnectedListener mOnDisconnectedListener;
    private DataManSystem.OnHeartbeatResponseMissedListener mOnHeartbeatResponseMissedListener;
    private DataManSystem.OnImageArrivedListener mOnImageArrivedListener;
    private DataManSystem.OnImageDataArrivedListener mOnImageDataArrivedListener;
    private DataManSystem.OnImageGraphicsArrivedListener mOnImageGraphicsArrivedListener;
    private DataManSystem.OnOffProtocolByteReceivedListener mOnOffProtocolByteReceivedListener;
    private DataManSystem.OnReadStringArrivedListener mOnReadStringArrivedListener;
    private DataManSystem.OnStatusEventArrivedListener mOnStatusEventArrivedListener;
    private DataManSystem.OnSystemWentOfflineListener mOnSystemWentOfflineListener;
    private DataManSystem.OnSystemWentOnlineListener mOnSystemWentOnlineListener;
    private DataManSystem.OnTrainingResultArrivedListener mOnTrainingResultArrivedListener;
    private DataManSystem.OnXmlResultArrivedListener mOnXmlResultArrivedListener;
    private DataManSystem.OnXmlStatisticsArrivedListener mOnXmlStatisticsArrivedListener;

    /*
     * Construct new instance of event dispatcher with specified handler.
     * @param handler Handler to use for raising events. 
     */
    public EventDispatcher(Handler handler) {
        // The handler must not be null, because every raise method with a listener set calls post
        // on it.
        this.mHandler = handler;
    }

    /**
     * Raise OnBinaryDataTransferProgress event with specified parameters.
     * @param source System that is related to this event.
     * @param direction Direction of the binary data transfer.
     * @param totalSize Total size in bytes of data to be transferred.
     * @param sizeTransferred Size in bytes of data already transferred.
     */
    public void raiseBinaryDataTransferProgressEvent(
        final DataManSystem source, 
        final TransferDirection direction, 
        final int totalSize, 
        final int sizeTransferred) {
        // The outer check avoids posting when nobody listens. The listener is read again inside
        // run() because it may change between post and run. A listener cleared in between receives
        // nothing, and one set in between receives the event.
        if (null != mOnBinaryDataTransferProgressListener) {
            // The parameters are final so the anonymous Runnable can capture them. The sizes are
            // forwarded as given, with no check that sizeTransferred does not exceed totalSize.
            mHandler.post(new Runnable() {
                public void run() {
                    DataManSystem.OnBinaryDataTransferProgressListener listener = mOnBinaryDataTransferProgressListener;
                    if (listener != null) {
                        listener.onBinaryDataTransferProgress(source, direction, totalSize, sizeTransferred);
                    }
                }
            });
        }
    }

    /**
     * Raise OnCodeQualityDataArrived event with specified parameters.
     * @param source System that is related to this event.
     * @param codeQualityData Code quality information in the form of string that was received from the the system.
     */
    public void raiseCodeQualityDataArrivedEvent(final DataManSystem source, final String codeQualityData) {
        // The quality data is forwarded as an unparsed string, exactly as passed in.
        if (null != mOnCodeQualityDataArrivedListener) {
            mHandler.post(new Runnable() {
                public void run() {
                    DataManSystem.OnCodeQualityDataArrivedListener listener = mOnCodeQualityDataArrivedListener;
                    if (listener != null) {
                        listener.onCodeQualityDataArrived(source, codeQualityData);
                    }
                }
            });
        }
    }

    /**
     * Raise OnConnected event with specified parameters.
     * @param source System that is related to this event.
     */
    public void raiseConnectedEvent(final DataManSystem source) {
        // Events posted to one Handler run in posting order. A connected event raised before a
        // disconnected event is therefore delivered first.
        if (null != mOnConnectedListener) {
            mHandler.post(new Runnable() {
                public void run() {
                    DataManSystem.OnConnectedListener listener = mOnConnectedListener;
                    if (listener != null) {
                        listener.onConnected(source);
                    }
                }
            });
        }
    }

    /**
     * Raise OnConnectionError event with specified parameters.
     * @param source System that is related to this event.
     * @param connectionError Exception that occurred during the attempt to connect with Dataman system.
     */
    public void raiseConnectionErrorEvent(final DataManSystem source, final Exception connectionError) {
        // The exception object reaches the listener later, on the handler thread, after the
        // raising thread has already moved on.
        if (null != mOnConnectionErrorListener) {
            mHandler.post(new Runnable() {
                public void run() {
                    DataManSystem.OnConnectionErrorListener listener = mOnConnectionErrorListener;
                    if (listener != null) {
                        listener.onConnectionError(source, connectionError);
                    }
                }
            });
        }
    }

    /**
     * Raise OnDisconnected event with specified parameters.
     * @param source System that is related to this event.
     */
    public void raiseDisconnectedEvent(final DataManSystem source) {
        // Nothing here checks that a connected event came before this one; the dispatcher forwards
        // whatever it is told to raise.
        if (null != mOnDisconnectedListener) {
            mHandler.post(new Runnable() {
                public void run() {
                    DataManSystem.OnDisconnectedListener listener = mOnDisconnectedListener;
                    if (listener != null) {
                        listener.onDisconnected(source);
                    }
                }
            });
        }
    }

    /**
     * Raise OnHeartbeatResponseMissed event with specified parameters.
     * @param source System that is related to this event.
     */
    public void raiseHeartbeatResponseMissedEvent(final DataManSystem source) {
        // This is raised once per call; the dispatcher keeps no count of missed heartbeats.
        if (null != mOnHeartbeatResponseMissedListener) {
            mHandler.post(new Runnable() {
                public void run() {
                    DataManSystem.OnHeartbeatResponseMissedListener listener = mOnHeartbeatResponseMissedListener;
                    if (listener != null) {
                        listener.onHeartbeatResponseMissed(source);
                    }
                }
            });
        }
    }

    /**
     * Raise OnImageArrived event with specified parameters.
     * @param source System that is related to this event.
     * @param resultID ID of the result that was generated from image coming from the source system.
     * @param imageData DMCC response containing the image received from the source system.
     */
    public void raiseImageArrivedEvent(final DataManSystem source, final int resultID, final DmccResponse imageData) {
        // A single post serves both image listeners, and either one alone is enough to trigger it.
        if (null != this.mOnImageArrivedListener || null != this.mOnImageDataArrivedListener) {
            mHandler.post(new Runnable() {
                public void run() {
                    // Both listeners are read into locals once, so a setter running during this
                    // Runnable cannot split the two deliveries between old and new subscribers.
                    DataManSystem.OnImageDataArrivedListener imageDataListener = mOnImageDataArrivedListener;
                    DataManSystem.OnImageArrivedListener imageArrivedListener = mOnImageArrivedListener;
                    // Raw bytes go to the data listener first. Decoding happens only when the
                    // image listener is set, and it runs on the handler thread rather than the
                    // raising thread.
                    if (imageDataListener != null) {
                        imageDataListener.onImageDataArrived(source, resultID, imageData.getBinaryData());
                    }
                    if (imageArrivedListener != null) {
                        // The Bitmap passed here is null if the bytes do not decode as an image.
                        imageArrivedListener.onImageArrived(
                                source,
                                resultID,
                                DmccUtils.retrieveImageFromDmccResponse(imageData));
                    }
                }
            });
        }
    }

    /**
     * Raise OnImageGraphicsArrived event with specified parameters.
     * @param source System that is related to this event.
     * @param resultID ID of the result that was generated from image coming from the source system.
     * @param imageGraphics String containing graphics overlay portion of the DMCC response received from the source system. 
     */
    public void raiseImageGraphicsArrivedEvent(final DataManSystem source, final int resultID, final String imageGraphics) {
        // resultID is forwarded unchanged. This lets graphics, image, read string and XML result
        // for the same result be matched by ID.
        if (null != mOnImageGraphicsArrivedListener) {
            mHandler.post(new Runnable() {
                public void run() {
                    DataManSystem.OnImageGraphicsArrivedListener listener = mOnImageGraphicsArrivedListener;
                    if (listener != null) {
                        listener.onImageGraphicsArrived(source, resultID, imageGraphics);
                    }
                }
            });
        }
    }

    /**
     * Raise OnOffProtocolByteReceived event with specified parameters.
     * @param source System that is related to this event.
     * @param offProtocolByte Byte received from the source system that doesn't belong to Dmcc protocol packets.
     */
    public void raiseOffProtocolByteReceivedEvent(final DataManSystem source, final byte offProtocolByte) {
        // Every off-protocol byte gets its own post, so a run of such bytes queues one Runnable
        // per byte.
        if (null != mOnOffProtocolByteReceivedListener) {
            mHandler.post(new Runnable() {
                public void run() {
                    DataManSystem.OnOffProtocolByteReceivedListener listener = mOnOffProtocolByteReceivedListener;
                    if (listener != null) {
                        listener.onOffProtocolByteReceived(source, offProtocolByte);
                    }
                }
            });
        }
    }

    /**
     * Raise OnReadStringArrived event with specified parameters.
     * @param source System that is related to this event.
     * @param resultID ID of the result that was generated from image coming from the source system.
     * @param readString String that was received from the source system.
     */
    public void raiseReadStringArrivedEvent(final DataManSystem source, final int resultID, final String readString) {
        // The read string arrives already decoded; any charset choice was made before this call.
        if (null != mOnReadStringArrivedListener) {
            mHandler.post(new Runnable() {
                public void run() {
                    DataManSystem.OnReadStringArrivedListener listener = mOnReadStringArrivedListener;
                    if (listener != null) {
                        listener.onReadStringArrived(source, resultID, readString);
                    }
                }
            });
        }
    }

    /**
     * Raise OnStatusEventArrived event with specified parameters.
     * @param source System that is related to this event.
     * @param statusEventData String that was received from the source system.
     */
    public void raiseStatusEventArrivedEvent(final DataManSystem source, final String statusEventData) {
        if (null != mOnStatusEventArrivedListener) {
            mHandler.post(new Runnable() {
                public void run() {
                    DataManSystem.OnStatusEventArrivedListener listener = mOnStatusEventArrivedListener;
                    if (listener != null) {
                        listener.onStatusEventArrived(source, statusEventData);
                    }
                }
            });
        }
    }

    /**
     * Raise OnSystemWentOffline event for specified system.
     * @param source System that is related to this event.
     */
    public void raiseSystemWentOfflineEvent(final DataManSystem source) {
        // Offline and online events share the handler queue, so listeners see them in the order
        // they were raised.
        if (null != mOnSystemWentOfflineListener) {
            mHandler.post(new Runnable() {
                public void run() {
                    DataManSystem.OnSystemWentOfflineListener listener = mOnSystemWentOfflineListener;
                    if (listener != null) {
                        listener.onSystemWentOffline(source);
                    }
                }
            });
        }
    }

    /**
     * Raise OnSystemWentOnline event for specified system.
     * @param source System that is related to this event.
     */
    public void raiseSystemWentOnlineEvent(final DataManSystem source) {
        if (null != mOnSystemWentOnlineListener) {
            mHandler.post(new Runnable() {
                public void run() {
                    DataManSystem.OnSystemWentOnlineListener listener = mOnSystemWentOnlineListener;
                    if (listener != null) {
                        listener.onSystemWentOnline(source);
                    }
                }
            });
        }
    }

    /**
     * Raise OnTrainingResultArrived event with specified parameters.
     * @param source System that is related to this event.
     * @param trainingResult String that was received from the source system.
     */
    public void raiseTrainingResultArrivedEvent(final DataManSystem source, final String trainingResult) {
        // The training result is forwarded as a plain string and is not parsed here.
        if (null != mOnTrainingResultArrivedListener) {
            mHandler.post(new Runnable() {
                public void run() {
                    DataManSystem.OnTrainingResultArrivedListener listener = mOnTrainingResultArrivedListener;
                    if (listener != null) {
                        listener.onTrainingResultArrived(source, trainingResult);
                    }
                }
            });
        }
    }

    /**
     * Raise OnXmlResultArrived event with specified parameters.
     * @param source System that is related to this event.
     * @param resultID ID of the result that was generated from image coming from the source system.
     * @param xmlResult String containing XML that was received from the source system.
     */
    public void raiseXmlResultArrivedEvent(final DataManSystem source, final int resultID, final String xmlResult) {
        // The XML is passed as text; it is neither validated nor parsed here.
        if (null != mOnXmlResultArrivedListener) {
            mHandler.post(new Runnable() {
                public void run() {
                    DataManSystem.OnXmlResultArrivedListener listener = mOnXmlResultArrivedListener;
                    if (listener != null) {
                        listener.onXmlResultArrived(source, resultID, xmlResult);
                    }
                }
            });
        }
    }

    /**
     * Raise OnXmlStatisticsArrived event with specified parameters.
     * @param source System that is related to this event.
     * @param xmlStatistics String containing XML that was received from the source system.
     */
    public void raiseXmlStatisticsArrivedEvent(final DataManSystem source, final String xmlStatistics) {
        // No resultID is attached to statistics, unlike the XML result event.
        if (null != mOnXmlStatisticsArrivedListener) {
            mHandler.post(new Runnable() {
                public void run() {
                    DataManSystem.OnXmlStatisticsArrivedListener listener = mOnXmlStatisticsArrivedListener;
                    if (listener != null) {
                        listener.onXmlStatisticsArrived(source, xmlStatistics);
                    }
                }
            });
        }
    }

    /**
     * Accept a subscriber for OnBinaryDataTransferProgress events.
     * @param subscriber Subscriber for OnBinaryDataTransferProgress events.
     */
    public void setOnBinaryDataTransferProgressListener(DataManSystem.OnBinaryDataTransferProgressListener subscriber) {
        // Events already posted but not yet run use whichever subscriber is set when they run, not
        // the one set when they were posted.
        this.mOnBinaryDataTransferProgressListener = subscriber;
    }

    /**
     * Accept a subscriber for OnCodeQualityDataArrived events.
     * @param subscriber Subscriber for OnCodeQualityDataArrived events.
     */
    public void setOnCodeQualityDataArrivedListener(DataManSystem.OnCodeQualityDataArrivedListener subscriber) {
        this.mOnCodeQualityDataArrivedListener = subscriber;
    }

    /**
     * Accept a subscriber for OnConnected events.
     * @param subscriber Subscriber for OnConnected events.
     */
    public void setOnConnectedListener(DataManSystem.OnConnectedListener subscriber) {
        this.mOnConnectedListener = subscriber;
    }

    /**
     * Accept a subscriber for OnConnectionError events.
     * @param subscriber Subscriber for OnConnectionError events.
     */
    public void setOnConnectionErrorListener(DataManSystem.OnConnectionErrorListener subscriber) {
        this.mOnConnectionErrorListener = subscriber;
    }

    /**
     * Accept a subscriber for OnDisconnected events.
     * @param subscriber Subscriber for OnDisconnected events.
     */
    public void setOnDisconnectedListener(DataManSystem.OnDisconnectedListener subscriber) {
        this.mOnDisconnectedListener = subscriber;
    }

    /**
     * Accept a subscriber for OnHeartbeatResponseMissed events.
     * @param subscriber Subscriber for OnHeartbeatResponseMissed events.
     */
    public void setOnHeartbeatResponseMissedListener(DataManSystem.OnHeartbeatResponseMissedListener subscriber) {
        this.mOnHeartbeatResponseMissedListener = subscriber;
    }

    /**
     * Accept a subscriber for OnImageArrived events.
     * @param subscriber Subscriber for OnImageArrived events.
     */
    public void setOnImageArrivedListener(DataManSystem.OnImageArrivedListener subscriber) {
        // This subscriber and the image data subscriber are independent, and setting both delivers
        // each image twice: once as a Bitmap and once as bytes.
        this.mOnImageArrivedListener = subscriber;
    }

    /**
     * Accept a subscriber for OnImageDataArrived events.
     * @param subscriber Subscriber for OnImageDataArrived events.
     */
    public void setOnImageDataArrivedListener(DataManSystem.OnImageDataArrivedListener subscriber) {
        // Setting only this subscriber avoids decoding the image into a Bitmap.
        this.mOnImageDataArrivedListener = subscriber;
    }

    /**
     * Accept a subscriber for OnImageGraphicsArrived events.
     * @param subscriber Subscriber for OnImageGraphicsArrived events.
     */
    public void setOnImageGraphicsArrivedListener(DataManSystem.OnImageGraphicsArrivedListener subscriber) {
        this.mOnImageGraphicsArrivedListener = subscriber;
    }

    /**
     * Accept a subscriber for OnOffProtocolByteReceived events.
     * @param subscriber Subscriber for OnOffProtocolByteReceived events.
     */
    public void setOnOffProtocolByteReceivedListener(DataManSystem.OnOffProtocolByteReceivedListener subscriber) {
        this.mOnOffProtocolByteReceivedListener = subscriber;
    }

    /**
     * Accept a subscriber for ReadStringArrived events.
     * @param subscriber Subscriber for ReadStringArrived events.
     */
    public void setOnReadStringArrivedListener(DataManSystem.OnReadStringArrivedListener subscriber) {
        this.mOnReadStringArrivedListener = subscriber;
    }

    /**
     * Accept a subscriber for OnStatusEventArrived events.
     * @param subscriber Subscriber for OnStatusEventArrived events.
     */
    public void setOnStatusEventArrivedListener(DataManSystem.OnStatusEventArrivedListener subscriber) {
        this.mOnStatusEventArrivedListener = subscriber;
    }

    /**
     * Accept a subscriber for OnSystemWentOffline events.
     * @param subscriber Subscriber for OnSystemWentOffline events.
     */
    public void setOnSystemWentOfflineListener(DataManSystem.OnSystemWentOfflineListener subscriber) {
        this.mOnSystemWentOfflineListener = subscriber;
    }

    /**
     * Accept a subscriber for OnSystemWentOnline events.
     * @param subscriber Subscriber for OnSystemWentOnline events.
     */
    public void setOnSystemWentOnlineListener(DataManSystem.OnSystemWentOnlineListener subscriber) {
        this.mOnSystemWentOnlineListener = subscriber;
    }

    /**
     * Accept a subscriber for OnTrainingResultArrived events.
     * @param subscriber Subscriber for OnTrainingResultArrived events.
     */
    public void setOnTrainingResultArrivedListener(DataManSystem.OnTrainingResultArrivedListener subscriber) {
        this.mOnTrainingResultArrivedListener = subscriber;
    }

    /**
     * Accept a subscriber for OnXmlResultArrived events.
     * @param subscriber Subscriber for OnXmlResultArrived events.
     */
    public void setOnXmlResultArrivedListener(DataManSystem.OnXmlResultArrivedListener subscriber) {
        this.mOnXmlResultArrivedListener = subscriber;
    }

    /**
     * Accept a subscriber for OnXmlStatisticsArrived events.
     * @param subscriber Subscriber for OnXmlStatisticsArrived events.
     */
    public void setOnXmlStatisticsArrivedListener(DataManSystem.OnXmlStatisticsArrivedListener subscriber) {
        this.mOnXmlStatisticsArrivedListener = subscriber;
    }
}
