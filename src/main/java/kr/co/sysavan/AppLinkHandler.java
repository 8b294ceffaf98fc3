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
		// msg.what must be an AppLinkType ordinal, or this throws. OpenAppLink does nothing in
		// this handler.
		AppLinkType type = AppLinkType.values()[msg.what];		
        switch(type)
        {
        case OpenAppLink:
    		break;
        case OpenAppLinkWithMsgBox:
        {
        	// Any missing key reads as null and is passed on as null.
        	Bundle goalBundle = msg.getData();
        	String title = goalBundle.getString("title");
        	String msgStr = goalBundle.getString("msg");
        	String appDataKey = goalBundle.getString("appDataKey");
    		String appDataVal = goalBundle.getString("appDataVal");
    		String msgTitle = goalBundle.getString("msgBoxTitle");
    		String msgBoxMsg = goalBundle.getString("msgBoxMsg");
    		String msgBoxOkBtn = goalBundle.getString("msgBoxOkBtn");
    		String msgBoxCancelBtn = goalBundle.getString("msgBoxCancelBtn");
        	SSGameKakaoLink.openAppLinkWithMsgBoxInternal(title, msgStr, appDataKey, appDataVal, msgTitle, msgBoxMsg, msgBoxOkBtn, msgBoxCancelBtn);
    		break;
        }
        default:
    		break;
        }
	}
}
