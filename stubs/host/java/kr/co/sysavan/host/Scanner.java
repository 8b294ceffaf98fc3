package kr.co.sysavan.host;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaScannerConnection;

/** The device's media scanner: it answers each scan, a file that exists with a media Uri. */
@Implements(MediaScannerConnection.class)
public class Scanner extends ShadowMediaScannerConnection {
	private static int next = 1;

	/**
	 * Calls back at once on the caller's thread, unlike Android, which scans in the background.
	 */
	@Implementation
	protected static void scanFile(Context context, String[] paths, String[] types, OnScanCompletedListener listener) {
		for (String path : paths) {
			if (listener != null) {
				listener.onScanCompleted(path, new File(path).exists() ? Uri.parse("content://media/external/images/media/" + next++) : null);
			}
		}
	}
}
