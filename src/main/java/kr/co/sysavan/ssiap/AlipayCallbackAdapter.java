/*
 * Maps Alipay's verification flag to a ResultCode, true to SUCCESS and false to ERROR_ETC, and
 * posts it.
 */
package kr.co.sysavan.ssiap;

final class AlipayCallbackAdapter implements AlipayCallback {
	final AlipayResultHandler store;

	AlipayCallbackAdapter(AlipayResultHandler holder) {
		this.store = holder;
	}
	@Override
	public final void onVerified(boolean ok) {
		store.store.postResult(ok ? ResultCode.SUCCESS : ResultCode.ERROR_ETC);
	}
}
