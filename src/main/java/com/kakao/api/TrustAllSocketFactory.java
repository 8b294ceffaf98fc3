package com.kakao.api;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Both socket methods are served by sslContext, so the store given to super does not reach the
 * sockets they create.
 */
public final class TrustAllSocketFactory extends SSLSocketFactory
{
	SSLContext sslContext;
	
	public TrustAllSocketFactory(KeyStore store)
	throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, 
	       UnrecoverableKeyException
	{
		super(store);
		
		sslContext = SSLContext.getInstance("TLS");
		
		// default key and trust managers
		sslContext.init(null, null, null);
	}
    
	@Override
	public final Socket createSocket() throws IOException
	{
		return sslContext.getSocketFactory().createSocket();
	}
	
	/**
	 * Layers TLS over an already connected socket. autoClose decides whether closing the TLS
	 * socket also closes the underlying one.
	 */
	@Override
	public final Socket createSocket(Socket socket, String host, int port, boolean autoClose)
	throws IOException
	{
		return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	}
}
