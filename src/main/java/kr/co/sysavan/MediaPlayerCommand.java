/*
 * Declared order fixes each command's ordinal: InitPlayer 0, PlayMovie 1, ReleasePlayer 2.
 */
package kr.co.sysavan;

enum MediaPlayerCommand {
	
	InitPlayer,
	PlayMovie,
	ReleasePlayer
	
}
