/*
 * Adapts a Runnable to a dialog cancel listener; cancelling the dialog runs it, and a null
 * Runnable makes cancelling do nothing.
 */
package kr.co.sysavan.ssiap;

import android.content.DialogInterface;

final class CancelRunnableListener implements DialogInterface.OnCancelListener {
	final PurchaseManager manager;
	private final Runnable onCancelAction;
	CancelRunnableListener(PurchaseManager manager, Runnable runnable)
	{
		this.manager = manager;
		this.onCancelAction = runnable;
	}
	@Override
	public final void onCancel(DialogInterface dialog) {
		if (onCancelAction != null)
			onCancelAction.run();
	}
}
