/*
 * Sends one message to the named target through HostClientProxy's native call when run, holding
 * both strings until then.
 */
package kr.co.sysavan.anicommon;

final class SendMessageToClientTask
implements Runnable {
  SendMessageToClientTask(String target, String message) {
    this.target = target;
    this.message = message;
  }

  @Override
  public final void run() {
    HostClientProxy.nativeSendMessageToClient(target, message);
  }

  private final String target;
  private final String message;
}
