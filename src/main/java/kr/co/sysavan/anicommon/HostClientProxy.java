/*
 * Passes named string messages between native code and a Java listener. Outgoing messages are
 * wrapped in a task and run through the GL queue set by setQueueMessage; incoming ones reach
 * onMessageFromClient and are posted to the main thread inside a HostClientMessageNotifier.
 */
package kr.co.sysavan.anicommon;

import android.os.Handler;
import android.os.Looper;

import kr.co.sysavan.ssgamelib.CommonGLQueueMessage;

public class HostClientProxy {
    public interface OnMessageFromClientListener {
        void onMessageFromClient(String name, String data);
    }

    private static CommonGLQueueMessage mQueueMessage;
    static OnMessageFromClientListener mListener;
    static Handler gHandler;

    static {
        mQueueMessage = null;
        mListener = null;
        gHandler = new Handler(Looper.getMainLooper());
    }

    static native void nativeSendMessageToClient(String targetIdentifier, String message);

    /**
     * Posting hands the message to the main looper instead of handling it on the calling thread.
     */
    private static void onMessageFromClient(String targetIdentifier, String message) {
        gHandler.post(new HostClientMessageNotifier(targetIdentifier, message));
    }

    public static void sendMessageToClient(String targetIdentifier, String message) {
        // setQueueMessage must have run first, since the queue is used without a check.
        mQueueMessage.run(new SendMessageToClientTask(targetIdentifier, message));
    }

    public static void setListener(OnMessageFromClientListener listener) {
        mListener = listener;
    }

    public static void setQueueMessage(CommonGLQueueMessage queueMessage) {
        mQueueMessage = queueMessage;
    }

}
