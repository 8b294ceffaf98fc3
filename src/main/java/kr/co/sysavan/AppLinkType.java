/*
 * Message codes for AppLinkHandler, sent by ordinal in Message.what, so their order matters.
 */
package kr.co.sysavan;

enum AppLinkType
{
	OpenAppLink,
	OpenAppLinkWithMsgBox,
}
