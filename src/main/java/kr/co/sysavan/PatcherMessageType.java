/*
 * Lists patcher handler messages. PatcherHandler reads values()[msg.what], so InitPatcher is 0,
 * ResumePatcher 1 and ShowEvents 2.
 */
package kr.co.sysavan;

enum PatcherMessageType {
	
	InitPatcher, ResumePatcher, ShowEvents
	
}
