/*
 * Lists handler message kinds. MsgBoxHandler indexes values() by msg.what, so ShowMsgBox is 0 and
 * MsgBoxMessage is 1.
 */
package kr.co.sysavan;

enum MsgBoxMessageType {
	
	ShowMsgBox, MsgBoxMessage
	
}
