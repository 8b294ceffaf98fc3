/*
 * Downloads one URL into a local file in the background and reports status to an optional
 * receiver. It resumes from the end of an existing partial file using an HTTP Range request.
 * Callers set the root path, storage choice, receiver and progress scale before execution.
 * doInBackground makes at most three requests, following 301/302 Location headers, then streams
 * the body into the file. Afterwards validateCheckSum or checkValidFile compares the file's MD5
 * with the checksum given at construction.
 */
package kr.co.sysavan.ssgamelib;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;

import kr.co.sysavan.sspatcher.FileStorage;
import kr.co.sysavan.sspatcher.SSAsyncTask;

import org.apache.http.conn.ConnectTimeoutException;

public class SSDownloadTask extends SSAsyncTask<Long, Long, SSDownloadTask.DownloadResult> {
	/**
	 * Order matters here: statuses travel as their ordinal through publishProgress and are rebuilt
	 * with values() in onProgressUpdate.
	 */
	public enum DownloadStatus { Pending, Done_GetfileSize, DownloadingNow, Done, Canceled }

	/**
	 * doInBackground never returns NotFinished; only getDownloadResult uses it, when no result
	 * exists yet.
	 */
	public enum DownloadResult { Ok, Canceled, ConnectionFailed, StorageFailed, UnknownFailed, NotFinished }

	public interface IOnDownloadTaskReceiver {
		void OnDownloadTaskStatus(SSDownloadTask task, String key, DownloadStatus status, long downloaded, long total);
	}

	public static final int	ConnectionFailed					= 0;
	public static final int	StorageFailed						= 1;
	final static String		LOGTAG								= SSDownloadTask.class.getSimpleName();
	final static int		BUFFER_SIZE							= 8192;

	private long			mTotalFileSize						= 0;
	private long			mDownloadedVal						= 0;
	private URL				mDownloadUrl						= null;

	private HttpURLConnection	mHttpConn						= null;
	private InputStream		mIS									= null;
	private RandomAccessFile	mRAFile							= null;

	private String			mUrlPath							= "";
	private String			mLocalFileName						= "";
	private String			mRootPath							= "";
	private String			mChecksum							= "";
	private final String	mKey;

	private IOnDownloadTaskReceiver								mReceiver							= null;
	private DownloadStatus								mStatus								= DownloadStatus.Pending;

	private boolean			mSaveToExternal						= true;
	private String			mRealFilePath						= "";

	/**
	 * Scale for throttling progress notices. With 1000, a notice goes out at most once per
	 * thousandth of the file.
	 */
	private int				mProgressMax						= 1000;

	public SSDownloadTask(String key, String url, String fileName,
			String checksum) {
		mKey = key;
		mUrlPath = url;
		mLocalFileName = fileName;
		mChecksum = checksum;
	}

	/**
	 * Closes the stream, then the file, then the connection, nulling each one. doInBackground
	 * calls it once at the end, whatever the outcome.
	 */
	private void CleanUp() {
		try {
			if (mIS != null) {
				mIS.close();
				mIS = null;
			}

			if (mRAFile != null) {
				mRAFile.close();
				mRAFile = null;
			}

			if (mHttpConn != null) {
				mHttpConn.disconnect();
				mHttpConn = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void notifyStatus(DownloadStatus iStatus,
			long aDownloadedVal, long aTotalFileSize) {
		this.publishProgress((long) iStatus.ordinal(), aDownloadedVal,
				aTotalFileSize);
	}

	/**
	 * A missing file or an empty expected checksum counts as invalid. The hex comparison ignores
	 * case.
	 */
	public boolean checkValidFile() {
		this.makeFilePath();

		String checksumOfFile = this.getFileChecksum();
		String checksumOfParam = this.getChecksum();

		return checksumOfFile.length() > 0 && checksumOfParam.length() > 0
				&& checksumOfFile.equalsIgnoreCase(checksumOfParam);
	}

	@Override
	protected DownloadResult doInBackground(Long... params) {

		DownloadResult ret = DownloadResult.Ok;

		if (this.isCancelled()) {
			ret = DownloadResult.Canceled;
		} else {
			try {
				// 이미 받은 부분이 있으면 파일 끝에서부터 이어서 쓴다
				this.makeFilePath();
				mRAFile = new RandomAccessFile(mRealFilePath, "rw");
				// The existing file length is the resume offset; a new file gives 0, so no Range
				// header is sent.
				mDownloadedVal = mRAFile.length();
				boolean isOnRedirect = true;
				String newSourceUrl = this.mUrlPath;
				// After a 301 or 302, the connection is dropped and the next pass requests the
				// Location URL.
				for (int redirectCount = 3; redirectCount > 0 && isOnRedirect; redirectCount--) {
					mDownloadUrl = new URL(newSourceUrl);
					mHttpConn = (HttpURLConnection) mDownloadUrl
							.openConnection();
					mHttpConn.setConnectTimeout(5000); // 5초 이상 응답이 없으면 exception
														// 날리도록 한다.
					mHttpConn.setReadTimeout(5000);// 5초 이상 응답이 없으면 exception
													// 날리도록 한다.
					mHttpConn.setUseCaches(false); // 캐시 사용하지 않도록//

					// 다운로드할 파일 시작지점에서 부터 http request 호출 //
					if (mDownloadedVal > 0) {
						// Seek and Range use the same offset, so the bytes the server sends append
						// where the file ends; for example, a 3000-byte file asks for bytes=3000-.
						mRAFile.seek(mDownloadedVal);
						mHttpConn.addRequestProperty("Range", String.format(
								"bytes=%d-", mDownloadedVal));
					}
					mHttpConn.connect();

					int iResponse = mHttpConn.getResponseCode();
					isOnRedirect = iResponse == HttpURLConnection.HTTP_MOVED_PERM
							|| iResponse == HttpURLConnection.HTTP_MOVED_TEMP;
					if (isOnRedirect) {
						newSourceUrl = mHttpConn.getHeaderField("Location");
						if (mHttpConn != null) {
							mHttpConn.disconnect();
							mHttpConn = null;
						}
					}
				}

				// a 200 reply ignored the Range: write the whole file again
				if (mDownloadedVal > 0 && mHttpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					mDownloadedVal = 0;
					mRAFile.setLength(0);
				}

				// For example, a 206 reply of 7000 bytes after 3000 kept gives a total of 10000.
				int fileLength = mHttpConn.getContentLength();

				// 서버에서 내려받는 파일 사이즈와 로컬에 기저장된 파일의 사이즈로 전체 파일 사이즈 산출
				mTotalFileSize = fileLength + mDownloadedVal;
				mStatus = DownloadStatus.Done_GetfileSize;
				this.notifyStatus(mStatus, mDownloadedVal, mTotalFileSize);

				boolean isEnableStorage = true;
				// When saving internally, the space test passes with fileLength + 1, so
				// StorageFailed comes only from external storage.
				long freeSpace = fileLength + 1;

				if (mSaveToExternal) {
					isEnableStorage = FileStorage.getInstance().isExternalMounted();
					freeSpace = FileStorage.getInstance().getExternalFreeSpace();
				}

				if (fileLength <= freeSpace && isEnableStorage) {
					// 서버에서 내려받는 파일 사이즈와 로컬에 기저장된 파일의 사이즈로 전체 파일 사이즈 산출
					mTotalFileSize = mHttpConn.getContentLength()
							+ mDownloadedVal;
					// 서버로 부터 받을 inputStream
					mIS = mHttpConn.getInputStream();

				} else {
					ret = DownloadResult.StorageFailed;
				}
			} catch (ConnectTimeoutException connectEx) {
				ret = DownloadResult.ConnectionFailed;
			} catch (IOException ioException) {
				ret = DownloadResult.ConnectionFailed;
			} catch (Exception exception) {
				ret = DownloadResult.UnknownFailed;
			}
		}
		// Copies only after setup succeeded. It stops at end of stream, on cancellation, or at the
		// first read or write failure.
		if (ret == DownloadResult.Ok && !this.isCancelled()) {

			byte[] downBuffer = new byte[BUFFER_SIZE];
			int lastOutputProgress = -1;
			while (!this.isCancelled()) {

				try {
					int readCount = mIS.read(downBuffer, 0, BUFFER_SIZE);

					// 파일 끝
					if (readCount == -1) {
						break;
					}

					mRAFile.write(downBuffer, 0, readCount);
					mDownloadedVal += readCount;

					// For example, with a max of 1000, 4096 of 8192 bytes gives 500, and nothing
					// more is sent until the value reaches 501.
					int currentOutputProgress = (int) (mProgressMax * mDownloadedVal / mTotalFileSize);

					if (currentOutputProgress != lastOutputProgress) {
						mStatus = DownloadStatus.DownloadingNow;
						this.notifyStatus(mStatus, mDownloadedVal,
								mTotalFileSize);

						lastOutputProgress = currentOutputProgress;
					}
				} catch (ConnectTimeoutException connectEx) {
					ret = DownloadResult.ConnectionFailed;
					break;
				} catch (IOException ioException) {
					ret = DownloadResult.ConnectionFailed;
					break;
				} catch (Exception exception) {
					ret = DownloadResult.UnknownFailed;
					break;
				}
			}
		}

		CleanUp();

		// Cancellation overrides every other result. An Ok copy whose byte count differs from the
		// expected total becomes UnknownFailed.
		if (this.isCancelled()) {
			ret = DownloadResult.Canceled;
		} else// 받은 크기가 전체 파일 크기와 다르면 UnknownFailed로 리턴한다.
		if (ret == DownloadResult.Ok
				&& mDownloadedVal != mTotalFileSize) {
			ret = DownloadResult.UnknownFailed;
		}

		return ret;
	}

	// Done is reported on main once the result is known, so the receiver can read it without blocking
	@Override
	protected void onPostExecute(DownloadResult result) {
		mStatus = DownloadStatus.Done;
		// Calls onProgressUpdate directly instead of publishProgress, so the receiver sees Done in
		// the same call that sets the field.
		this.onProgressUpdate((long) mStatus.ordinal(), mDownloadedVal, mTotalFileSize);
	}

	public String getChecksum() {
		return mChecksum;
	}

	public DownloadResult getDownloadResult() {
		DownloadResult ret = DownloadResult.NotFinished;
		try {
			// A zero timeout returns at once. A still-running task throws TimeoutException and
			// yields NotFinished; a cancelled one yields Canceled.
			ret = this.get(0, TimeUnit.MICROSECONDS);
		} catch (CancellationException e) {
			ret = DownloadResult.Canceled;
		} catch (Exception e) {
			ret = DownloadResult.NotFinished;
		}

		return ret;
	}

	public DownloadStatus getDownloadStatus() {
		return mStatus;
	}

	public String getFileChecksum() {
		String MD5 = "";

		if (mRealFilePath.length() > 0) {
			try {
				FileInputStream inputStream = new FileInputStream(mRealFilePath);
				MessageDigest digest = MessageDigest.getInstance("MD5");

				DigestInputStream dis = new DigestInputStream(inputStream,
						digest);
				byte[] buffer = new byte[BUFFER_SIZE];
				while (dis.read(buffer) != -1) {
				}
				inputStream.close();
				byte[] output = digest.digest();
				// %032x gives the MD5 as 32 lowercase hex digits, keeping leading zeros. A read
				// error or an unset path leaves it empty.
				MD5 = String.format("%032x", new BigInteger(1, output));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return MD5;
	}

	public String getUrl() {
		return mUrlPath;
	}

	public boolean isFileExist() {
		this.makeFilePath();

		File file = new File(mRealFilePath);
		return file.exists();
	}

	public void makeFilePath() {
		// For example, root "/sdcard/" and name "a.zip" give "/sdcard/a.zip"; with no root set,
		// the path is "/a.zip".
		mRealFilePath = (mRootPath + "/" + mLocalFileName).replace("//", "/");
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		mStatus = DownloadStatus.Canceled;
		this.onProgressUpdate((long) mStatus.ordinal(), mDownloadedVal, mTotalFileSize);
	}

	@Override
	// 진행 상황을 receiver에 전달
	protected void onProgressUpdate(Long... values) {
		super.onProgressUpdate(values);

		if (mReceiver != null) {
			mReceiver.OnDownloadTaskStatus(this, mKey,
					DownloadStatus.values()[values[0].intValue()], values[1],
					values[2]);
		}
	}

	public void setDownloadTaskReceiver(
			IOnDownloadTaskReceiver receiver) {
		mReceiver = receiver;
	}

	public void setProgressMax(int max) {
		mProgressMax = max;
	}

	public void setRootPath(String rootPath) {
		mRootPath = rootPath;
	}

	public void setSaveToExternal(boolean saveToExternal) {
		mSaveToExternal = saveToExternal;
	}

	/**
	 * Blocks in get() until the task ends. It returns true only for an Ok download whose file
	 * matches the checksum, and with doErase it deletes a mismatching file. Any exception returns
	 * false.
	 */
	public boolean validateCheckSum(boolean doErase) {
		boolean ret = false;

		try {
			DownloadResult result = DownloadResult.UnknownFailed;

			if (!this.isCancelled()) {
				result = this.get();

			}
			if (!this.isCancelled()
					&& result == DownloadResult.Ok) {
				if (!this.checkValidFile()) {
					if (doErase) {
						File fileByte = new File(mRealFilePath);
						if (fileByte.exists()) {
							fileByte.delete();
						}
					}
				} else {
					ret = true;
				}
			}

		} catch (Exception e) {

		}

		return ret;
	}

}
