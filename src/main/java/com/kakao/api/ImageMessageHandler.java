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
	final byte[] imageData;
	final ResponseHandler handler;
	final Map metaInfo;
	final Bitmap image;
	final String gameMessage;
	final String templateId;
	final String receiverId;
	final Context context2;
	
	ImageMessageHandler(GameApi owner, Context context, int heartCount, byte[] imageData, 
	      ResponseHandler handler, Map metaInfo, Bitmap image, String gameMessage, String templateId, 
	      String receiverId, Context context2)
	{
		super(context);
		
		this.owner = owner;
		
		this.heartCount = heartCount;
		this.imageData = imageData;
		this.handler = handler;
		this.metaInfo = metaInfo;
		this.image = image;
		this.gameMessage = gameMessage;
		this.templateId = templateId;
		this.receiverId = receiverId;
		this.context2 = context2;
	}
	
	@Override
	protected final void onSuccess(int arg1, int arg2, JSONObject response)
	{
		// This one timestamp keys every encrypted field below, so all of them must use the same
		// value of t.
		String t = SharedPreferenceCache.getInstance().getServerTimestamp();
		
		ArrayList<NameValuePair> params2 = new ArrayList<NameValuePair>();
		
		String en = SharedPreferenceCache.getInstance().encryptWithUserId(t);
		
		// A null or empty encryption result leaves the field out instead of sending it blank. The
		// heart and data fields follow the same rule.
		if (en != null && en.length() > 0)
		{
			params2.add(new BasicNameValuePair("ts", en));
		}
		
		en = SharedPreferenceCache.getInstance().encryptString(Integer.toString(heartCount), t);
		
		if (en != null && en.length() > 0)
		{
			params2.add(new BasicNameValuePair("heart", en));
		}
		
		if (this.imageData != null)
		{
			// Only 1 to 20 bytes are accepted. An empty or longer array reports HTTP 400 with api
			// status -12 and nothing is posted. A null array just omits "data".
			if (this.imageData.length > 0 && this.imageData.length <= 20)
			{	
				en = SharedPreferenceCache.getInstance().encryptBytes(this.imageData, this.imageData.length, t);
				
				if (en != null && en.length() > 0)
				{
					params2.add(new BasicNameValuePair("data", en));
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
			
			params2.add(new BasicNameValuePair("metainfo", JsonHelper.toJsonObjectString(metaInfo)));
			params2.add(new BasicNameValuePair("game_msg", gameMessage));
			params2.add(new BasicNameValuePair("template_id", templateId));
			params2.add(new BasicNameValuePair("receiver_id", receiverId));
			params2.add(new BasicNameValuePair("appver", Integer.toString(JsonHelper.getAppVersionCode(context2))));
			
			KakaoLogger.getInstance().debug(params2.toString());
			GameApiManager.requestGameApi(HttpMethod.Post, 
				UrlBuilder.buildJsonPath("messages_v3", "game"), 
				handler, params2, false);
		}
		else
		{
			// A response without access_key or info is reported as an error carrying HTTP 200 and
			// api status -500, with the upload response passed through.
			handler.sendMessage(Message.obtain(handler, 2, 
                    HttpURLConnection.HTTP_OK, -500, response));
		}
	}
	
	/**
	 * Upload errors are forwarded to handler as they came.
	 */
	@Override
	protected final void onError(int arg1, int arg2, JSONObject response)
	{
		handler.sendMessage(Message.obtain(handler, 2, arg1, arg2, response));
	}
}
