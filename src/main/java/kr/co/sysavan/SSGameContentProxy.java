/*
 * Starts SSDownloadTasks on a shared executor and tracks them by URL so they can be canceled. It
 * also maps task statuses to DownloadState values. setApplication and setQueueMessage must come
 * before download, which reads mApp and posts results through mQueueMessage.
 */
package kr.co.sysavan;

import android.app.Application;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import kr.co.sysavan.ssgamelib.CommonGLQueueMessage;
import kr.co.sysavan.ssgamelib.SSDownloadTask;
import kr.co.sysavan.ssgamelib.SSDownloadTask.DownloadStatus;
import kr.co.sysavan.sspatcher.ExecutorHolder;

/**
 * Content downloads for the game: files go under the app's files directory, and each state
 * reaches the game through onSSGameContentProxyDownloadState.
 */
public class SSGameContentProxy 
{
	static Application mApp 						= null;
	static CommonGLQueueMessage mQueueMessage 		= null;
	
	static final Map<String, Long> sUrl2LastReceivedSize = new HashMap<String, Long>();
	/**
	 * Only four statuses have an entry, and get returns null for any other.
	 */
	static final Map<DownloadStatus, DownloadState> sDownloadStatus2DownloadState = new HashMap<DownloadStatus, DownloadState>();
	/**
	 * Hashtable synchronizes each put from download and each remove from cancelDownload.
	 */
	static private Hashtable<String, SSDownloadTask> mTasks = new Hashtable<String, SSDownloadTask>();
	
	static
	{
		sDownloadStatus2DownloadState.put(DownloadStatus.Done_GetfileSize, DownloadState.DownloadStateStart);
		sDownloadStatus2DownloadState.put(DownloadStatus.DownloadingNow, DownloadState.DownloadStateDownloading);
		sDownloadStatus2DownloadState.put(DownloadStatus.Done, DownloadState.DownloadStateFinished);
		sDownloadStatus2DownloadState.put(DownloadStatus.Canceled, DownloadState.DownloadStateCanceled);
	}
	
	static public void setApplication(Application app)
	{
		mApp = app;
	}
	
	static public void setQueueMessage(CommonGLQueueMessage queue)
	{
		mQueueMessage = queue;
	}
	
	static public void download(String url, String fileName, String checksum, boolean checkChecksum)
	{
		SSDownloadTask task = new SSDownloadTask(url, url, fileName, checksum);
		task.setRootPath(mApp.getFilesDir().getAbsolutePath());
		task.setSaveToExternal(false);
		task.setDownloadTaskReceiver(new DownloadTaskReceiver(checkChecksum, url));
		
		// An existing, valid file is reported as already finished through the queue, and no task
		// starts.
		if (task.isFileExist() && task.checkValidFile())
		{
			mQueueMessage.run(new DownloadAlreadyFinishedTask(url));
			return;
		}
		
		try
		{
			// The task is tracked only after execute returns. A task that fails to start is never
			// put in mTasks and is reported through DownloadErrorTask instead.
			task.execute(ExecutorHolder.getInstance());
			mTasks.put(url, task);
		}
		catch (Exception e)
		{
			mQueueMessage.run(new DownloadErrorTask(url));
		}
	}
	
	static public void cancelDownload(String url)
	{
		// Removal also untracks the task. An unknown or already removed URL does nothing.
		SSDownloadTask task = mTasks.remove(url);
		if (task != null)
		{
			task.cancel(true);
		}
	}
	
	/**
	 * state carries a DownloadState ordinal; received and total are byte counts for url.
	 */
	static native void onSSGameContentProxyDownloadState(String url, long received, long total, int state);
}
