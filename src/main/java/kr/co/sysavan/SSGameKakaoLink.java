/*
 * Shows a confirm dialog and, on OK, builds a KakaoLink 2.0 app-link URI and starts it with
 * ACTION_SEND. openAppLinkWithMsgBox only packs its eight strings into a message for
 * AppLinkHandler, keyed by the OpenAppLinkWithMsgBox ordinal. The dialog's OK listener then calls
 * sendAppLink. setActivity must run first, since every step uses mAct.
 */
package kr.co.sysavan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * KakaoLink app links: the game asks to send one after a confirm box (AppLinkHandler on the main looper);
 * OK hands the link to KakaoTalk, Cancel drops it.
 */
public class SSGameKakaoLink
{
	static Activity mAct = null;
	static Handler mHandler = new AppLinkHandler();

	static public void setActivity(Activity act)
	{
		mAct = act;
	}

	static public void openAppLinkWithMsgBox(String title, String msg, String appDataKey, String appDataVal, String msgBoxTitle, String msgBoxMsg, String msgBoxOkBtn, String msgBoxCancelBtn)
	{
		Bundle b = new Bundle();
		b.putString("title", title);
		b.putString("msg", msg);
		b.putString("appDataKey", appDataKey);
		b.putString("appDataVal", appDataVal);
		b.putString("msgBoxTitle", msgBoxTitle);
		b.putString("msgBoxMsg", msgBoxMsg);
		b.putString("msgBoxOkBtn", msgBoxOkBtn);
		b.putString("msgBoxCancelBtn", msgBoxCancelBtn);
		Message m = mHandler.obtainMessage(AppLinkType.OpenAppLinkWithMsgBox.ordinal());
		m.setData(b);
		mHandler.sendMessage(m);
	}

	static void openAppLinkWithMsgBoxInternal(final String title, final String msg, final String appDataKey, final String appDataVal, String msgBoxTitle, String msgBoxMsg, String msgBoxOkBtn, String msgBoxCancelBtn)
	{
		// Only the four link fields are final because the OK listener captures them; Cancel has no
		// listener and just closes the dialog.
		new AlertDialog.Builder(mAct).setTitle(msgBoxTitle).setMessage(msgBoxMsg)
			.setPositiveButton(msgBoxOkBtn, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					sendAppLink(title, msg, appDataKey, appDataVal);
				}
			})
			.setNegativeButton(msgBoxCancelBtn, null).show();
	}

	// KakaoLink 2.0 app link: kakaolink://sendurl with the app's metainfo; appDataKey/appDataVal go into the android entry.
	static void sendAppLink(String title, String msg, String appDataKey, String appDataVal)
	{
		try
		{
			String pkg = mAct.getPackageName();
			String market = "market://details?id=" + pkg;
			JSONObject android = new JSONObject().put("os", "android").put("devicetype", "phone").put("installurl", market).put(appDataKey, appDataVal);
			// Gives
			// {"metainfo":[{"os":"android","devicetype":"phone","installurl":...,appDataKey:appDataVal}]},
			// passed as one query parameter that the URI builder encodes.
			String meta = new JSONObject().put("metainfo", new JSONArray().put(android)).toString();
			Uri uri = Uri.parse("kakaolink://sendurl").buildUpon().appendQueryParameter("msg", msg).appendQueryParameter("url", market)
				.appendQueryParameter("appid", pkg).appendQueryParameter("appver", mAct.getPackageManager().getPackageInfo(pkg, 0).versionName)
				.appendQueryParameter("apiver", "2.0").appendQueryParameter("appname", title).appendQueryParameter("type", "app")
				.appendQueryParameter("metainfo", meta).build();
			mAct.startActivity(new Intent(Intent.ACTION_SEND, uri));
		}
		catch (Exception e)
		{
			// A missing package, a JSON error or no app to take the intent is only logged; the
			// game hears nothing.
			e.printStackTrace();
		}
	}
}
