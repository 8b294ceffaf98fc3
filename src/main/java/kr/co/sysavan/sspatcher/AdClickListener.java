/*
 * Click handler that SSPatcher attaches to an image overlay. Each click runs the whole sequence
 * again, and the overlay, the close listener and the application context it uses all come from the
 * patcher it was built with.
 */
package kr.co.sysavan.sspatcher;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Ok hotspot of an image event: stores the ok, removes the overlay, reports true, opens the url.
 */
final class AdClickListener implements View.OnClickListener {
	final SSPatcher patcher;
	private final PatchEvent event;
	private final RelativeLayout overlay;
	private final String url;

	AdClickListener(SSPatcher patcher, PatchEvent event, RelativeLayout overlay, String url) {
		this.patcher = patcher;
		this.event = event;
		this.overlay = overlay;
		this.url = url;
	}

	@Override
	public void onClick(View view) {
		// The ok is recorded before the overlay goes, so it is stored even if the activity start
		// below fails.
		event.onOk();
		patcher.removeOverlay(overlay);
		if (patcher.eventClosedListener != null) {
			patcher.eventClosedListener.onChanged(true);
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Needed because the activity is started from the application context, which has no task
		// of its own.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		patcher.application.startActivity(intent);
	}
}
