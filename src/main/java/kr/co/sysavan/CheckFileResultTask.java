/*
 * Asks SSGamePatcher which files need updating for a URL and parses its JSON array reply into
 * entries of the given collection. It then posts ResumePatcher so the patcher carries on
 * downloading.
 */
package kr.co.sysavan;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kr.co.sysavan.sspatcher.EntryCollection;

final class CheckFileResultTask implements Runnable {
	
	CheckFileResultTask(final CheckFileListener listener, final String url, final EntryCollection downloader) {
		this.listener = listener;
		this.url = url;
		this.downloader = downloader;
	}
	
	@Override
	public final void run() {
		final String data = SSGamePatcher.onCheckToBeUpdatedFile(url);
		
		// A null or empty reply adds nothing, but the patcher is still resumed below.
		if (data != null && data.length() > 0) {
			try {
				JSONArray array = new JSONArray(data);
				for (int i = 0;i < array.length();i++) {
					JSONObject item = array.getJSONObject(i);
					if (item != null) {
						// optString gives an empty string when a key is missing. This url is the
						// entry's own and shadows the field.
						String url = item.optString("url");
						String checksum = item.optString("checksum");
						String localPath = SSGamePatcher.convertUrlToLocalPath(url);
						downloader.addItem(url, checksum, localPath, true);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		SSGamePatcher.mHandler.sendEmptyMessage(PatcherMessageType.ResumePatcher.ordinal());
	}
	
	final CheckFileListener listener;
	
	private final String url;
	private final EntryCollection downloader;
	
}
