package kr.co.sysavan;

/**
 * The download state whose ordinal goes to the game.
 */
enum DownloadState {
	DownloadStateNone,
	DownloadStateStart,
	DownloadStateDownloading,
	DownloadStateFinished,
	DownloadStateFinishedButInvalidChecksum,
	DownloadStateAlreadyFinished,
	DownloadStateCanceled,
	DownloadStateError
}
