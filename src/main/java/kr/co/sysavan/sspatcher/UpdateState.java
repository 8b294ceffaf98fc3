/*
 * Names the update stages, declared from StateNone to StateEnd.
 */
package kr.co.sysavan.sspatcher;

enum UpdateState {

	StateNone,
	StateBegin,
	StateCheckAirplainMode,
	StateCheckNetwork,
	StateDownloadVersion,
	StateDownloadList,
	StateDiffList,
	StateCheckFileAndDownload,
	StateEnd
	;
}
