package com.kakao.api;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends params as a UTF-8 form body in insertion order. Repeated keys are all sent.
 */
class FormPostRequest extends BaseRequest
{
	private ArrayList<NameValuePair> params;
	
	public FormPostRequest(ResponseHandler handler)
	{
		super(handler);
		
		params = new ArrayList<NameValuePair>();
	}
	
	@Override
	protected final HttpUriRequest createRequest() 
	{
		HttpPost post = new HttpPost(url);
    	
		UrlEncodedFormEntity entity;
		
		try
		{
			// The entity is built on every call, so it includes access_token and sdkver, which
			// run() adds just before.
			entity = new UrlEncodedFormEntity(params, CHARSET);
		}
		catch (UnsupportedEncodingException e)
		{
			// Java guarantees UTF-8 support, so this is not expected to throw.
			throw new RuntimeException(e);
		}
		
		post.setEntity(entity);
		
		return post;
	}
	
	@Override
	public final void addParam(String key, int value)
	{
		params.add(new BasicNameValuePair(key, Integer.toString(value)));
	}
	
	@Override
	public final void addParam(String key, long value)
	{
    	params.add(new BasicNameValuePair(key, Long.toString(value)));
	}
	
	@Override
	public final void addParam(String key, String value)
	{
		params.add(new BasicNameValuePair(key, value));
	}
}
