/*
 * Finishes a metadata lookup by Facebook id: on success it first stores the value under that id
 * through setEncryptVal, then reports the outcome to the game.
 */
package kr.co.sysavan;

final class FacebookMetaTask implements Runnable {
	final  FacebookMetaListener owner;
	private final boolean result;
	private final String facebookId;
	private final String value;
	private final String metaId;

	FacebookMetaTask(FacebookMetaListener owner, boolean result, String facebookId, String value, String metaId) {
		this.owner 		 = owner;
		this.result 	 = result;
		this.facebookId  = facebookId;
		this.value   	 = value;
		this.metaId 	 = metaId;
	}

	public final void run() {
		// Storing comes before the callback, so the value is already saved when the game is
		// notified; a failed result's string is reported but not stored.
		if (result) {
			SSGameIServiceAPI.setEncryptVal(this.facebookId, this.value, SSGameIServiceAPI.mKakaoInfo);
		}

		SSGameIServiceAPI.onPlayerGetMetaByFacebookId(result, value, metaId);
	}
}
