/*
 * Lists media playback event states. NotifyPlayStopTask sends ordinal plus one, so Stop is sent as
 * 4.
 */
package kr.co.sysavan;

enum MediaEventState {
	
	EventStatePlay,
	EventStatePause,
	EventStateResume,
	EventStateStop
	
}
