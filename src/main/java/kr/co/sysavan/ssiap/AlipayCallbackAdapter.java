package kr.co.sysavan.ssiap;

final class AlipayCallbackAdapter implements AlipayCallback {
	final AlipayStoreHolder store;

	AlipayCallbackAdapter(AlipayStoreHolder holder) {
		this.store = holder;
	}
	@Override
	public final void onResult(boolean ok) {
		AlipayStore.notifyResult(store.store, ok ? ResultCode.SUCCESS : ResultCode.ERROR_ETC);
	}
}
