/*
 * Runs app-link requests on the main looper. The sender puts an AppLinkType ordinal in msg.what
 * and, for the message-box variant, the text fields in the message's Bundle. handleMessage unpacks
 * those fields and passes them in a fixed order to SSGameKakaoLink.openAppLinkWithMsgBoxInternal.
 */
package kr.co.sysavan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class AppLinkHandler extends Handler 
{
	AppLinkHandler()
	{
		super(Looper.getMainLooper());
	}

	@Override
	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		// An out-of-range what throws ArrayIndexOutOfBoundsException, so senders must use
		// AppLinkType ordinals.
		AppLinkType type = AppLinkType.values()[msg.what];		
        switch(type)
        {
        // OpenAppLink messages are accepted here but trigger nothing.
        case OpenAppLink:
    		break;
        case OpenAppLinkWithMsgBox:
        {
        	// Bundle.getString gives null for a missing key, and that null is passed on as the
        	// argument.
        	Bundle data = msg.getData();
        	String title = data.getString("title");
        	String msgStr = data.getString("msg");
        	String appDataKey = data.getString("appDataKey");
    		String appDataVal = data.getString("appDataVal");
    		String msgBoxTitle = data.getString("msgBoxTitle");
    		String msgBoxMsg = data.getString("msgBoxMsg");
    		String msgBoxOkBtn = data.getString("msgBoxOkBtn");
    		String msgBoxCancelBtn = data.getString("msgBoxCancelBtn");
        	SSGameKakaoLink.openAppLinkWithMsgBoxInternal(title, msgStr, appDataKey, appDataVal, msgBoxTitle, msgBoxMsg, msgBoxOkBtn, msgBoxCancelBtn);
    		break;
        }
        default:
    		break;
        }
	}
}
