/*
 * Reports a finished payment's success flag to SSGameIServiceAPI.onSendPaymentToKakao when run.
 */
package kr.co.sysavan;

final class PaymentTask implements Runnable {
	final  PaymentListener owner;
	private final boolean result;

	PaymentTask(PaymentListener owner, boolean result) {
		this.owner 	 = owner;
		this.result = result;
	}

	public final void run() {
		SSGameIServiceAPI.onSendPaymentToKakao(result);
	}
}
