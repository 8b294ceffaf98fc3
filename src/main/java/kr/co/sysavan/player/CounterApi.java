/*
 * Lazily created singleton that builds counter requests and runs each as an HttpRequestTask on its
 * executor. init must run first: it keeps the application context every request uses, initialises
 * ServiceApi and saves version 1 for "counter" when no version is stored. count sends a value with
 * optional title and password as form pairs to <baseUrl>/counter/<name>; fetchCount uses the same
 * URL with no form data. CounterCountCallback and CounterFetchCallback receive the responses.
 */
package kr.co.sysavan.player;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import kr.co.sysavan.sspatcher.SingleThreadExecutor;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class CounterApi {
    private static final String TAG = "sssapi_counter";
    public static final String HTTPS_URL = "https://api.vendor.example";
    public static final String HTTP_URL = "http://api.vendor.example";
    private static final int VERSION = 1;
    /**
     * Created by the first getInstance call; the constructor reads ServiceApi.debugMode then, so
     * later changes do not affect an existing instance.
     */
    private static CounterApi instance = null;
    private static Context appContext = null;
    private String baseUrl = HTTPS_URL;

    ThreadPoolExecutor executor;

    public static synchronized CounterApi getInstance() {
        if (instance == null) {
            instance = new CounterApi();
        }
        return instance;
    }

    public static void init(Context app) {
        if (appContext == null) {
            // Set before ServiceApi.init, which calls CounterApi.init again; that nested call sees
            // a non-null appContext and returns.
            appContext = app.getApplicationContext();
            ServiceApi.init(appContext);

            if (ServiceApi.getVersion("counter") <= 0) {
                ServiceApi.saveVersion("counter", VERSION);
            }
        }
    }

    public CounterApi() {
        if (ServiceApi.debugMode) {
            setExecutor(new SingleThreadExecutor(TAG));
        } else {
            setExecutor(ServiceApi.executor);
        }
    }

    private synchronized void setBaseUrl(String url) {
        this.baseUrl = url;
    }

    @SuppressWarnings("unused")
    private void count(String counterName, int count, String title, String password, CounterCountListener listener) {
        String url = String.format("%s/counter/%s", this.baseUrl, counterName);
        List<NameValuePair> data = new ArrayList<NameValuePair>();

        data.add(new BasicNameValuePair("value", String.format("%d", count)));
        // Only non-null optional fields are sent, so a request carries one to three pairs.
        if (title != null) {
            data.add(new BasicNameValuePair("title", title));
        }
        if (password != null) {
            data.add(new BasicNameValuePair("password", password));
        }

        HttpRequestTask req = new HttpRequestTask(appContext);
        req.configure(url, data, new CounterCountCallback(this, listener, counterName));
        req.execute(this.executor, new Long[0]);
    }

    @SuppressWarnings("unused")
    private void fetchCount(String counterName, CounterFetchListener listener) {
        String url = String.format("%s/counter/%s", this.baseUrl, counterName);

        HttpRequestTask req = new HttpRequestTask(appContext);
        req.configure(url, null, new CounterFetchCallback(this, listener, counterName));
        req.execute(this.executor, new Long[0]);
    }

    private synchronized void setExecutor(ThreadPoolExecutor executor) {
        this.executor = executor;
    }
}
