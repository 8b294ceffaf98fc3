package com.kakao.api;

import android.os.Message;

import com.kakao.api.util.StringUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * One API call. execute() queues run(), which adds access_token and sdkver, builds the request and
 * client, posts what 0, and then posts what 1 or 2 with the result. Params are added on every run,
 * so running an instance twice sends them twice.
 */
abstract class BaseRequest implements Runnable
{
	protected static final String CHARSET = "UTF-8";
	
	/**
	 * Connect timeout in milliseconds (10 s). The read timeout is set inline as 20 s.
	 */
	protected static final int CONNECT_TIMEOUT = 10000;
	
	public static final int RESULT_SUCCESS = 0;
	public static final int RESULT_RETRY = 1;
	public static final int RESULT_FAILURE = 2;
	
	/**
	 * Unbounded pool, so parallel requests each get their own thread.
	 */
	protected static ExecutorService cachedExecutor = Executors.newCachedThreadPool();
	
	protected static ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
	protected static ExecutorService serialExecutor = Executors.newSingleThreadExecutor();
	
	protected HttpUriRequest request;
	protected DefaultHttpClient client;
	
	protected ResponseHandler handler;
	
	protected String url;
	
	public BaseRequest(ResponseHandler handler)
	{
		this.handler = handler;
	}
	
	private static void addAuthHeader(HttpUriRequest req)
	{
		req.addHeader("WKA", SharedPreferenceCache.getUserAgent());
	}
	
	private void prepare()
	{
		request = createRequest();
		
		request.addHeader("Accept-Encoding", "gzip");
		request.addHeader("WKA", SharedPreferenceCache.getUserAgent());
		client = createClient();
		
		HttpConnectionParams.setConnectionTimeout(client.getParams(), CONNECT_TIMEOUT);
	    HttpConnectionParams.setSoTimeout(client.getParams(), 20000);
		
	    handler.sendMessage(Message.obtain(handler, 0));
	}
	
	private DefaultHttpClient createClient()
	{
		try
		{
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with null initializes an empty in-memory store. A KeyStore must be loaded
			// before use.
			trustStore.load(null, null);
			SSLSocketFactory sf = new TrustAllSocketFactory(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));
			
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
			
			client = new DefaultHttpClient(ccm, params);
		}
		catch (Exception e)
		{
			// A setup failure is only printed. With client still null, the next line throws and
			// run() reports it as "Unknown error."
			e.printStackTrace();
		}
		
		client.addRequestInterceptor(new HttpRequestInterceptor() 
		{
		    @Override
		    public void process(final HttpRequest request, final HttpContext context) 
		    {
		        // run() already adds this header, and the check keeps it from being sent twice.
		        if (!request.containsHeader("Accept-Encoding")) 
		        {
		            request.addHeader("Accept-Encoding", "gzip");
		        }
		    }
		});
		
		client.addResponseInterceptor(new HttpResponseInterceptor() 
		{
		    @Override
		    public void process(final HttpResponse response, final HttpContext context) 
		    {
		        HttpEntity entity = response.getEntity();
		        Header ceheader = entity.getContentEncoding();
		        
		        if (ceheader != null) 
		        {
		            HeaderElement[] codecs = ceheader.getElements();
		            
		            for (HeaderElement codec : codecs) 
		            {
		                if (codec.getName().equalsIgnoreCase("gzip")) 
		                {
		                    // Only gzip is unwrapped, and the first gzip element wins. Other
		                    // encodings are passed through unchanged.
		                    response.setEntity(new GzipResponseEntity(response.getEntity()));
		                    
		                    return;
		                }
		            }
		        }
		    }
		});
		
		return client;
	}

	protected abstract HttpUriRequest createRequest();
	
	protected void handleEntity(int httpStatus, HttpEntity entity) throws IOException
	{
		// Decodes with the charset named by the response. Without one, CHARSET applies.
		String body = EntityUtils.toString(entity, CHARSET);
		
		KakaoLogger.getInstance().debug("--- response(" + httpStatus + "): " + body);
		
        int status = 0;
        JSONObject response = null;
        
        try 
        {
            response = new JSONObject(body);
            // A missing "status" counts as -500, and a body that is not a JSON object becomes an
            // error with -500.
            status = response.optInt("status", KakaoApi.ERROR_UNKNOWN);
        } 
        catch (Exception e) 
        {
        	KakaoLogger.getInstance().debug("---");
        	
        	handler.sendMessage(
            		Message.obtain(
            				handler, 
            				2, 
            				httpStatus, 
            				KakaoApi.ERROR_UNKNOWN, 
            				ErrorResponses.errorWithMessage("Unknown error.")));
        	
        	return;
        }

        // Api status 0, 10 or 200 means success. Any other value goes to onError with the full
        // response.
        switch (status)
        {
            case 0:
            case 10:
            case 200:
            	handler.sendMessage(
                		Message.obtain(
                				handler, 
                				1, 
                				httpStatus, 
                				status, 
                				response));

                break;
            default:
            {
            	handler.sendMessage(
                		Message.obtain(
                				handler, 
                				2, 
                				httpStatus, 
                				status, 
                				response));
            }
        }
    }
	
	public final void setUrl(String url)
	{
		this.url = url;
	}
	
	public abstract void addParam(String key, int value);
	public abstract void addParam(String key, long value);
	public abstract void addParam(String key, String value);
	
	protected void handleResponse(HttpResponse response) throws IOException
	{
		int code = response.getStatusLine().getStatusCode();
		
		switch (code)
		{
		// The 401 body text becomes the error message as it stands. If reading the body fails, the
		// generic message is used.
		case HttpURLConnection.HTTP_UNAUTHORIZED: // 401
		{
			try
			{
				handler.sendMessage(
						Message.obtain(
								handler, 
								2, 
								code, 
								KakaoApi.ERROR_UNKNOWN, 
								ErrorResponses.errorWithMessage(EntityUtils.toString(response.getEntity(), CHARSET))));
					
			}
			catch (Exception e)
			{
				KakaoLogger.getInstance().error(e);
					
				handler.sendMessage(
					Message.obtain(
						handler, 
						2, 
						code, 
						KakaoApi.ERROR_UNKNOWN, 
						ErrorResponses.errorWithMessage("Unknown error.")));
			}
			
			break;
		}
		// Only 200 parses JSON. Other 2xx codes fall to default and are reported as errors.
		case HttpURLConnection.HTTP_OK: // 200
			
			handleEntity(code, response.getEntity());
			
			break;
			
		default:
		{
			KakaoLogger.getInstance().debug("**** response(" + response.getStatusLine().getStatusCode() + ")");
            
			handler.sendMessage(
					Message.obtain(
							handler, 
							2, 
							code, 
							KakaoApi.ERROR_UNKNOWN, 
							ErrorResponses.errorWithMessage("Unknown error.")));
			
		}
		}
	}
	
	public void execute()
	{
		// A missing handler or URL is only logged, and no message is posted.
		if (handler == null)
		{
			KakaoLogger.getInstance().info("KakaoResponseHandler is null");
			
			return;
		}
		
		if (StringUtils.isNullOrEmpty(url))
		{
			KakaoLogger.getInstance().info("Request URL is null");
			
			return;
		}
		
		cachedExecutor.execute(this);
	}
	
	@Override
	public void run()
	{
		try
		{
			// Added at run time, after the caller's params, so the current token is sent.
			addParam("access_token", TokenStore.getInstance().getAccessToken());
			addParam("sdkver", KakaoApi.SDK_VERSION);
			
			// createRequest must follow addParam so that the form body includes these two params.
			request = createRequest();
			
			request.addHeader("Accept-Encoding", "gzip");
			request.addHeader("WKA", SharedPreferenceCache.getUserAgent());
			client = createClient();
			
			HttpConnectionParams.setConnectionTimeout(client.getParams(), CONNECT_TIMEOUT);
		    HttpConnectionParams.setSoTimeout(client.getParams(), 20000);
			
		    // onStart is posted before the network call begins.
		    handler.sendMessage(Message.obtain(handler, 0));
		    
		    HttpResponse response = client.execute(request);
	        
	        handleResponse(response);
		}
		catch (Exception e)
		{
			KakaoLogger.getInstance().error(e);
			
			// Setup, network and timeout failures carry httpStatus 0 and api status 0. Server
			// replies carry the real code and -500.
			handler.sendMessage(
	                Message.obtain(
	                        handler, 
	                        2, 
	                        0, 
	                        0, 
	                        ErrorResponses.errorWithMessage("Unknown error.")));
		}
		finally
		{
			// Each run builds its own client, so its connections are released here.
			if (client != null)
			{
				client.getConnectionManager().shutdown();
			}
		}
	}
}
