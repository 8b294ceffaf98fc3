package com.kakao.api;

public final class ErrorMessagesEn
{
	private static final String[] MESSAGES = 
	{
			"Wrong access.",
			"Wrong access. Please log in again.",
			"You have exceeded the allowed number of postings.",
			"You are not a KakaoStory user. Please join KakaoStory first."
	};
	
	public static String getMessage(int error)
	{
		// Indexes past the end fall back to row 0. Negative indexes are not guarded and throw.
		int index = error >= MESSAGES.length ? 0 : error;
		
		return MESSAGES[index];
	}
	
}
