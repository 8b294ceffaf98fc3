package com.kakao.api;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager
{
	final TrustAllSocketFactory owner;
	
	TrustAllManager(TrustAllSocketFactory owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void checkClientTrusted(X509Certificate[] cert, String authType) 
    {
		
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] cert, String authType) 
	{
		
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() 
	{
		return null;
	}
}
