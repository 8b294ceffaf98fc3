/*
 * Checks whether a sharing app is installed, and sends an image and text to that app or to the
 * system chooser. The activity is held weakly. After a share attempt, ShareResultNotifier runs
 * through the GL queue to report a result to native code. setActivity and setQueueMessage must be
 * called before shareImage can do anything.
 */
package kr.co.sysavan.anicommon;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ShareCompat;
import android.util.Log;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import kr.co.sysavan.ssgamelib.CommonGLQueueMessage;

public class ShareHelper {

	/**
	 * These values index pkgNames, so their order has to match that array.
	 */
	final static int SHARE_TARGET_FACEBOOK = 0;
	final static int SHARE_TARGET_TWITTER = 1;
	final static int SHARE_TARGET_INSTAGRAM = 2;
	final static int SHARE_TARGET_KAKAOSTORY = 3;
	final static int SHARE_TARGET_GOOGLEPLUS = 4;
	final static int SHARE_TARGET_WEIBO = 5;
	final static int SHARE_TARGET_SELECT = 6;
	
	/**
	 * The last entry is empty and belongs to SHARE_TARGET_SELECT. A target outside 0 to 6 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	final static String[] pkgNames = new String[]{"com.facebook.katana", "com.twitter.android", "com.instagram.android", "com.kakao.story", "com.google.android.apps.plus", "com.sina.weibo", ""};

	/**
	 * Holds null from the static initializer until setActivity is called. A cleared reference
	 * makes both share methods do nothing.
	 */
	static WeakReference<Activity> mActivity; 

	/**
	 * shareImage calls this without a null check whenever an activity is present, so it must be
	 * set first.
	 */
	static private CommonGLQueueMessage mQueueMessage = null;
	
	static Handler gHandler = new Handler(Looper.getMainLooper());

	static{
		mActivity = new WeakReference<Activity>(null);
	}
	
	public static void setActivity(Activity activity) {
		mActivity = new WeakReference<Activity>(activity);
	}

	public static void setQueueMessage(CommonGLQueueMessage queueMessage) {
		mQueueMessage = queueMessage;
	}
	
	public static void onResume(Activity activity) {
	}
	
	/**
	 * Asks the package manager for activities that accept an image/png ACTION_SEND limited to the
	 * target's package. Returns true when any match, and false when the activity is gone.
	 */
	public static boolean checkShareTarget(int target){
		boolean canShare = false;
		
		String pkgName = pkgNames[target];
		Activity activity = mActivity.get();
		if(activity != null){
		
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setPackage(pkgName);
			intent.setType("image/png");
			
			PackageManager pm = activity.getPackageManager();
			List<ResolveInfo> resolveInfo = pm.queryIntentActivities(intent, 0);
			canShare = resolveInfo != null && !resolveInfo.isEmpty();
		}
		return canShare;
	}

	public static void shareImage(int target, String imgPath, String shareText) {
		String pkgName = pkgNames[target];
		Activity activity = mActivity.get();
		if(activity != null){

			try {
				// Google+ gets a text/plain intent with the image attached as a stream.
				if(target == SHARE_TARGET_GOOGLEPLUS){
			        Intent shareIntent = ShareCompat.IntentBuilder.from(activity)
					        .setType("text/plain")
					        .setText(shareText)
							.setStream(Uri.fromFile(new File(imgPath)))
					        .getIntent();
					shareIntent.setPackage(pkgName);
					activity.startActivity(shareIntent);
				} else 
				if(target == SHARE_TARGET_SELECT){
					final Intent intent_share = new Intent(Intent.ACTION_SEND);
					intent_share.putExtra(Intent.EXTRA_TEXT, shareText);
					intent_share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imgPath)));
					intent_share.setType("image/png");
					activity.startActivity(Intent.createChooser(intent_share, "Share image using"));
				}
				else{
					final Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setPackage(pkgName);
					shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
					shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imgPath)));
					shareIntent.setType("image/png");
					// setFlags replaces any existing flags. Read permission is then added on top.
					shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					activity.startActivity(shareIntent);
				}
				
			} catch (Exception e) {
				Log.e("ShareHelper", "", e);
			}
			
			// Always reports 0, whether or not an activity actually started.
			mQueueMessage.run(new ShareResultNotifier());
		}
	}

	// share result
	static native void nativeOnShareImageResult(int result);

}
