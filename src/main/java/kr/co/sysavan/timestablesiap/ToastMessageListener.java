/*
 * Shows a short Android toast with the message data when HostClientProxy delivers a message named
 * "toast", in any letter case. Messages with other names are ignored.
 */
package kr.co.sysavan.timestablesiap;

import android.widget.Toast;

import kr.co.sysavan.anicommon.HostClientProxy.OnMessageFromClientListener;

final class ToastMessageListener implements OnMessageFromClientListener {
	final GameActivity activity;
	
	ToastMessageListener(final GameActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onMessageFromClient(final String messageName, final String data){
		if("toast".equalsIgnoreCase(messageName)){
			Toast.makeText(this.activity, data, Toast.LENGTH_SHORT).show();
		}
	}
}
