/*
 * Callback interface that receives one message string per call.
 */
package unnamed;

/**
 * 消息监听器
 */
public interface MessageListener {
    void onMessage(String message);
}
