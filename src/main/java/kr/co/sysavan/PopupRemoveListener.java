/*
 * Removes the given popup layout from its parent frame on every state change, whether or not the
 * user closed the popup.
 */
package kr.co.sysavan;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import kr.co.sysavan.sspatcher.StateListener;

final class PopupRemoveListener implements StateListener {
	
	PopupRemoveListener(final FrameLayout parent, final RelativeLayout popupLayout) {
		this.parent = parent;
		this.popupLayout = popupLayout;
	}
	
	@Override
	public final void onChanged(final boolean closedByUser) {
		parent.removeView(popupLayout);
	}
	
	private final FrameLayout parent;
	private final RelativeLayout popupLayout;
	
}
