package com.kakao.api;

public final class ErrorMessagesJa
{
	/**
	 * Rows must stay in the same order as ErrorMessagesEn, with the same fallback.
	 */
	private static final String[] MESSAGES = 
	{
			"不正なアクセスです。",
			"不正なアクセスです。再度ログインしてください。",
			"ストーリー投稿の制限回数を超えました。",
			"カカオストーリーユーザーではありません。まずは、カカオストーリーに登録してください。"
	};
	
	public static String getMessage(int error)
	{
		int index = error >= MESSAGES.length ? 0 : error;
		
		return MESSAGES[index];
	}
}
