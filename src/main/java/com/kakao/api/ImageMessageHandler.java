package com.kakao.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs after the image upload succeeds and then posts the game message that points at the uploaded
 * image. Results reach handler only as posted messages, never as direct calls.
 */
final class ImageMessageHandler extends ResponseHandler
{
	final GameApi owner;
	final int heartCount;
	final byte[] messageData;
	final ResponseHandler handler;
	final Map metaInfo;
	final Bitmap image;
	final String gameMessage;
	final String templateId;
	final String receiverId;
	final Context callerContext;
	
	ImageMessageHandler(GameApi owner, Context context, int heartCount, byte[] messageData, 
	      ResponseHandler handler, Map metaInfo, Bitmap image, String gameMessage, String templateId, 
	      String receiverId, Context callerContext)
	{
		super(context);
		
		this.owner = owner;
		
		this.heartCount = heartCount;
		this.messageData = messageData;
		this.handler = handler;
		this.metaInfo = metaInfo;
		this.image = image;
		this.gameMessage = gameMessage;
		this.templateId = templateId;
		this.receiverId = receiverId;
		this.callerContext = callerContext;
	}
	
	@Override
	protected final void onSuccess(int httpStatus, int apiStatus, JSONObject response)
	{
		// This one timestamp keys every encrypted field below, so all of them must use the same
		// value of serverTimestamp.
		String serverTimestamp = SharedPreferenceCache.getInstance().getServerTimestamp();
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		String encrypted = SharedPreferenceCache.getInstance().encryptWithUserId(serverTimestamp);
		
		// A null or empty encryption result leaves the field out instead of sending it blank. The
		// heart and data fields follow the same rule.
		if (encrypted != null && encrypted.length() > 0)
		{
			params.add(new BasicNameValuePair("ts", encrypted));
		}
		
		encrypted = SharedPreferenceCache.encryptString(Integer.toString(heartCount), serverTimestamp);
		
		if (encrypted != null && encrypted.length() > 0)
		{
			params.add(new BasicNameValuePair("heart", encrypted));
		}
		
		if (this.messageData != null)
		{
			// Only 1 to 20 bytes are accepted. An empty or longer array reports HTTP 400 with api
			// status -12 and nothing is posted. A null array just omits "data".
			if (this.messageData.length > 0 && this.messageData.length <= 20)
			{	
				encrypted = SharedPreferenceCache.encryptBytes(this.messageData, this.messageData.length, serverTimestamp);
				
				if (encrypted != null && encrypted.length() > 0)
				{
					params.add(new BasicNameValuePair("data", encrypted));
				}
			}
			else
			{
				handler.sendMessage(Message.obtain(handler, 2, 
						HttpURLConnection.HTTP_BAD_REQUEST, -12, new JSONObject()));
						
				return;
			}
		}
		
		// The image entry is removed so it is not serialized into metainfo.
		metaInfo.remove("image");
		
		if (response.has("access_key") && response.has("info"))
		{
			String accessKey = null;
			String filename = null;
			
			try 
			{
				accessKey = response.getString("access_key");
				filename = response.getJSONObject("info").getJSONObject("original").getString("filename");
			}
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			
			// For example, base "B", key "k1" and filename "a.png" give "B/k1/a.png".
			metaInfo.put("imageUrl", ApiEndpoints.getDownloadBaseUrl() + "/" + accessKey + "/" + filename);
			metaInfo.put("imageHeight", image.getHeight());
			metaInfo.put("imageWidth", image.getWidth());
			
			params.add(new BasicNameValuePair("metainfo", JsonHelper.toJsonObjectString(metaInfo)));
			params.add(new BasicNameValuePair("game_msg", gameMessage));
			params.add(new BasicNameValuePair("template_id", templateId));
			params.add(new BasicNameValuePair("receiver_id", receiverId));
			params.add(new BasicNameValuePair("appver", Integer.toString(JsonHelper.getAppVersionCode(callerContext))));
			
			KakaoLogger.getInstance().debug(params.toString());
			GameApiManager.requestGameApi(HttpMethod.Post, 
				UrlBuilder.buildJsonPath("messages_v3", "game"), 
				handler, params, false);
		}
		else
		{
			// A response without access_key or info is reported as an error carrying HTTP 200 and
			// api status -500, with the upload response passed through.
			handler.sendMessage(Message.obtain(handler, 2, 
                    HttpURLConnection.HTTP_OK, KakaoApi.ERROR_UNKNOWN, response));
		}
	}
	
	/**
	 * Upload errors are forwarded to handler as they came.
	 */
	@Override
	protected final void onError(int httpStatus, int apiStatus, JSONObject response)
	{
		handler.sendMessage(Message.obtain(handler, 2, httpStatus, apiStatus, response));
	}
}
