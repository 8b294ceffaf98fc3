/*
 * Delivers one message and its sender to HostClientProxy's listener when run, and does nothing if
 * no listener is set at that moment.
 */
package kr.co.sysavan.anicommon;

final class HostClientMessageNotifier
implements Runnable {
  HostClientMessageNotifier(String sender, String message) {
    this.sender = sender;
    this.message = message;
  }

  @Override
  public final void run() {
    if (HostClientProxy.mListener != null) {
      HostClientProxy.mListener.onMessageFromClient(sender, message);
    }
  }

  private final String sender;
  private final String message;
}
