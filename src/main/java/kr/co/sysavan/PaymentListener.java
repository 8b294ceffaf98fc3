/*
 * Wraps a payment finish flag in a PaymentTask and hands it to SSGameIServiceAPI.mQueueMessage.
 */
package kr.co.sysavan;

import kr.co.sysavan.sspatcher.FlagCallback;

final class PaymentListener implements FlagCallback {

	PaymentListener() {}


	@Override
	public final void onFinished(boolean result) {
		SSGameIServiceAPI.mQueueMessage.run(new PaymentTask(this, result));
	}
}
