package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's pay call (PayTask, named f in the SDK jar the code was built against).
 * No payment service is reached here, so every order answers unpaid: resultStatus 4000, payment failed.
 */
public class f {
	public f(Activity activity) {
	}

	/** Pays for the order and blocks until Alipay answers. */
	public String a(String payInfo) {
		return "resultStatus={4000};memo={};result={}";
	}
}
