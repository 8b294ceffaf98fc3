/*
 * Keeps the Application and the GL queue in static fields. openStore builds a BaiduAppLauncher for
 * a product id and runs it.
 */
package kr.co.sysavan;

import android.app.Application;

import kr.co.sysavan.contacts.AppUtils;
import kr.co.sysavan.contacts.BaiduAppLauncher;
import kr.co.sysavan.ssgamelib.CommonGLQueueMessage;

/**
 * Opens a product's page in the market this build targets (Baidu).
 */
public class SSGameAppLaunch 
{
	static Application mApp 					= null;
	static CommonGLQueueMessage mQueueMessage 	= null;

	static public void setApplication(Application app)
	{
		mApp = app;
		// AppUtils also receives the Application.
		AppUtils.setApplication(app);
	}
	
	static public void setQueueMessage(CommonGLQueueMessage queue)
	{
		mQueueMessage = queue;
	}
	
	static public void openStore(String productId)
	{
		// run() is called directly, so the launcher runs on the caller's thread.
		new BaiduAppLauncher(productId).run();
	}
}
