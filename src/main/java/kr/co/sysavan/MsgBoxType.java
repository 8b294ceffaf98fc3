/*
 * Two message box kinds, ShowMsgBox and MsgBoxMessage, with no behaviour.
 */
package kr.co.sysavan;

enum MsgBoxType 
{
	ShowMsgBox, 
	MsgBoxMessage;
}
