/*
 * Drives SSPatcher's patch run and event popups and reports back to the game through native
 * callbacks, with a separate onUnity set for Unity mode. initPatcher or initPatcherUnity stores
 * the URL, the ids and the mode in static fields and posts InitPatcher to mHandler;
 * initPatcherInternal then reads them back. setApplication and setActivity must run before init.
 * resumePatcher, showEvents and setToBeUpdatedFiles are queued on the same handler.
 */
package kr.co.sysavan;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import kr.co.sysavan.ssgamelib.CommonGLQueueMessage;
import kr.co.sysavan.sspatcher.SSPatcher;
import kr.co.sysavan.sspatcher.StateListener;

/**
 * Patching, update prompt and event popups: the game starts a patch run with its update base URL,
 * cms id and product id, and hears its progress; in Unity mode the onUnity callbacks are used.
 */
public class SSGamePatcher 
{
	static Application mApp 					= null;
	static Activity mAct 						= null;
	static CommonGLQueueMessage mQueueMessage 	= null;
	static Handler mHandler 					= new PatcherHandler();
	static boolean mUnityMode 					= false;
	static String mUpdateBaseUrl 				= null;
	static String mCmsId 						= null;
	static String mProductId 					= null;

	static native String onCheckToBeUpdatedFile(String list);
	static native void onPatchComplete();
	static native void onNotiDownloadStatus(int current, int total);
	static native void onFirstTimeAppInstall();
	static native void onEventPopupClosed(boolean closedByUser);
	static native void onUnityCheckToBeUpdatedFileUnity(String list);
	static native void onUnityPatchComplete();
	static native void onUnityNotiDownloadStatus(int current, int total);
	static native void onUnityFirstTimeAppInstall();
	static native void onUnityEventPopupClosed(boolean closedByUser);

	static public void setApplication(Application app)
	{
		mApp = app;
		// Handed to SSPatcher at once as well as at init.
		SSPatcher.getInstance().setApplication(app);
	}
	
	static public void setActivity(Activity act)
	{
		mAct = act;
	}
	
	static public void setQueueMessage(CommonGLQueueMessage queue)
	{
		mQueueMessage = queue;
	}
	
	static public void initPatcher(String updateBaseUrl, String cmsId, String productId)
	{
		init(false, updateBaseUrl, cmsId, productId);
	}
	
	static public void initPatcherUnity(String updateBaseUrl, String cmsId, String productId)
	{
		init(true, updateBaseUrl, cmsId, productId);
	}
	
	static private void init(boolean unityMode, String updateBaseUrl, String cmsId, String productId)
	{
		mUnityMode = unityMode;
		mUpdateBaseUrl = updateBaseUrl;
		mCmsId = cmsId;
		mProductId = productId;
		mHandler.sendEmptyMessage(PatcherMessageType.InitPatcher.ordinal());
	}
	
	static public void resumePatcher()
	{
		mHandler.sendEmptyMessage(PatcherMessageType.ResumePatcher.ordinal());
	}
	
	static public void showEvents()
	{
		mHandler.sendEmptyMessage(PatcherMessageType.ShowEvents.ordinal());
	}
	
	/** Unity: the files to update, a JSON array of {url, checksum}; the run resumes with them. */
	static public void setToBeUpdatedFiles(String json)
	{
		mHandler.post(new PatchListTask(json));
	}
	
	/** The internal file name a patch file is stored under: its URL path, '/' turned into '_'. */
	static public String convertUrlToLocalPath(String url)
	{
		String path = Uri.parse(url).getPath();
		return (path == null ? url : path).replaceFirst("^/+", "").replace('/', '_');
	}
	
	static void initPatcherInternal()
	{
		SSPatcher patcher = SSPatcher.getInstance();
		patcher.setApplication(mApp);
		patcher.setActivity(mAct);
		patcher.initialize(mUpdateBaseUrl, mCmsId, mProductId);
		patcher.setDebugMode(mUnityMode);
		patcher.setFirstInstallListener(new FirstInstallListener());
		patcher.setPatchCompleteListener(new PatchCompleteListener());
		patcher.setDownloadProgressListener(new DownloadStatusListener());
		patcher.setEventClosedListener(new EventPopupClosedListener());
		// Exactly one file-check route is set, chosen by mode.
		if (mUnityMode)
		{
			patcher.setEventHandler(new PatcherUnityCheckListener());
		}
		else
		{
			patcher.setCheckFileListener(new CheckFileListener());
		}
		// Started last, after every listener is set, so no early callback finds a listener
		// missing.
		patcher.start2();
	}
	
	static void showEventsInternal()
	{
		// Assumes the activity's content view is a FrameLayout.
		final FrameLayout parent = (FrameLayout) mAct.findViewById(android.R.id.content);
		final RelativeLayout popup = new RelativeLayout(mAct);
		// A full-screen layer the patcher draws the event popup into.
		parent.addView(popup, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		
		// One listener slot: the popup layer goes and the game hears the close.
		final StateListener remove = new PopupRemoveListener(parent, popup);
		final StateListener closed = new EventPopupClosedListener();
		// Replaces the closed listener set by initPatcherInternal.
		SSPatcher.getInstance().setEventClosedListener(new StateListener() {
			@Override
			public void onChanged(boolean closedByUser)
			{
				remove.onChanged(closedByUser);
				closed.onChanged(closedByUser);
			}
		});
		
		if (!SSPatcher.getInstance().showEvent(popup))
		{
			// Nothing was shown, so the empty layer is taken away at once; the combined listener
			// stays installed.
			parent.removeView(popup);
		}
	}
}
