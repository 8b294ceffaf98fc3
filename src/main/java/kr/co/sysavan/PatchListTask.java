/*
 * Parses a JSON array of url and checksum entries into SSPatcher's download collection, mapping
 * each URL to a local path. It then posts ResumePatcher, so downloading proceeds even on null,
 * empty or malformed JSON.
 */
package kr.co.sysavan;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kr.co.sysavan.sspatcher.EntryCollection;
import kr.co.sysavan.sspatcher.SSPatcher;

final class PatchListTask implements Runnable {
	
	PatchListTask(final String data) {
		json = data;
	}
	
	@Override
	public final void run() {
		if (json != null && json.length() > 0) {
			try {
				EntryCollection downloader = SSPatcher.getInstance().getDownloader();
				
				JSONArray array = new JSONArray(json);
				// A non-object element throws JSONException and skips the remaining entries, while
				// entries added before it stay.
				for (int i = 0;i < array.length();i++) {
					JSONObject item = array.getJSONObject(i);
					if (item != null) {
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
	
	private final String json;
	
}
