package kr.co.sysavan.sspatcher;

import android.graphics.Rect;

/**
 * The dialog of one event: an alert's texts, or an image (url, checksum, local file) with its hotspots.
 */
final class EventAction {
	final SSPatcher patcher;
	DialogKind kind;
	String url;
	String checksum;
	String localPath;
	Rect okRect;
	Rect closeRect;
	String title;
	String message;
	String okText;
	String closeText;

	EventAction(SSPatcher patcher) {
		this.patcher = patcher;
	}
}
