/*
 * Turns the end of an image download into a posted notification. When the downloader reports a
 * result, onResult decodes the downloaded bytes and, if that succeeds, wraps the held builder in a
 * big-picture style; otherwise it builds the builder's plain notification. Either way the
 * notification goes to PushSender.sendNotification with the id, context, extras, key, client and
 * payload captured at construction.
 */
package kr.co.sysavan.sspush;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import kr.co.sysavan.sspatcher.LiteFileDownloader;
import kr.co.sysavan.sspatcher.Logger;
import kr.co.sysavan.sspatcher.ResultCallback;

final class BigPictureCallback implements ResultCallback {
	
	private final LiteFileDownloader downloader;	
	private final Notification.Builder builder;
	private final String title;
	private final String text;
	private final int notifyId;
	private final Context context;
	private final Bundle extras;
	private final String key;
	private final PushClient pushClient;
	private final PushNotification payload;
	
	BigPictureCallback( final LiteFileDownloader downloader, final Notification.Builder builder, 
			final String title, final String text, final int notifyId,
			final Context context, final Bundle extras, 
			final String key, final PushClient pushClient, final PushNotification payload ) {

		this.downloader = downloader;
		this.builder = builder;
		this.title = title;
		this.text = text;	
		this.notifyId = notifyId;
		this.context = context;
		this.extras = extras;
		this.key = key;
		this.pushClient = pushClient;
		this.payload = payload;
		
	}

	@Override
	public final void onResult( final int code, final Boolean finished, final Boolean error ) {

		Bitmap bitmap = null;	

		// Decoding is tried only for a finished download with HTTP 200; any other code, or an
		// unfinished download, goes straight to the plain notification.
		if ( finished && code == 200 ) {
			
			final byte[] data = this.downloader.getData();
			try {
				// decodeByteArray returns null for bytes it cannot decode, so that case and a
				// thrown exception both end in the plain branch below.
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			}
			catch (Exception e) {
				// 디코딩 실패 시 bitmap은 null로 남아 기본 알림으로 처리됨
			}

		}

		if (bitmap == null) {
				
			Logger.logInfo(PushSender.TAG, "BigPicturePush Bitmap failed");
   			PushSender.sendNotification( this.builder.build(), this.notifyId, this.context, this.extras, this.key, this.pushClient, this.payload );
				
		} else {
			
			Logger.logInfo(PushSender.TAG, "BigPicturePush Bitmap success");				
			// The style is attached to the same builder, so style.build() yields the builder's
			// notification, with title as the expanded title and text as the summary line.
			final Notification.BigPictureStyle style = new Notification.BigPictureStyle(this.builder);
				
			style.setBigContentTitle(this.title);
			style.setSummaryText(this.text);
			style.bigPicture(bitmap);
				
			final Notification notification = style.build();
   			PushSender.sendNotification( notification, this.notifyId, this.context, this.extras, this.key, this.pushClient, this.payload );

		}

	}
	
}
