/*
 * Runnable that passes the payment info string to the Alipay SDK call on whichever thread runs it.
 * It then posts the returned string to the store's handler as a message with what set to 1.
 */
package kr.co.sysavan.ssiap;

import android.os.Message;

final class PaymentTask implements Runnable
{
    final AlipayStore store;
    private final String payInfo;
    
    PaymentTask(final AlipayStore store, final String payInfo) {
        this.store = store;
        this.payInfo = payInfo;
    }
    
    @Override
    public final void run() {
        final String result = new com.alipay.sdk.app.f(this.store).a(this.payInfo);
        final Message message = new Message();
        message.what = 1;
        message.obj = result;
        this.store.handler.sendMessage(message);
    }
}
