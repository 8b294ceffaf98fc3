package com.kakao.api;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSONObject bodies that are passed as Message.obj to ResponseHandler.
 */
final class ErrorResponses
{
	
	private static final int LANG_EN = 0;
	private static final int LANG_KO = 1;
	private static final int LANG_JA = 2;
	
	private static final int INDEX_WRONG_ACCESS = 0;
	private static final int INDEX_RELOGIN = 1;
	private static final int INDEX_POSTING_LIMIT = 2;
	private static final int INDEX_NOT_USER = 3;

	/**
	 * Maps an API code to a message row: -13 gives relogin, -20 gives posting limit and -21 gives
	 * not user. Any other code falls back to row 0. An unknown language falls back to English.
	 */
	private static String localizedMessage(int error, int language)
	{
		int index = 0;
	
		switch (error)
		{
		case -13:
			index = INDEX_RELOGIN;
			
			break;
			
		case -20:
			index = INDEX_POSTING_LIMIT;
			
			break;
			
		case -21:
			index = INDEX_NOT_USER;
			
			break;
		}
		
		return language == LANG_KO ? ErrorMessagesKo.getMessage(index) : 
			   language == LANG_JA ? ErrorMessagesJa.getMessage(index) : ErrorMessagesEn.getMessage(index);
	}
	
    public static JSONObject unknownError() 
    {
    	return errorWithMessage("Unknown error.");
    }
    
    public static JSONObject errorWithStatus(int status, String message)
    {
    	JSONObject error = null;
    	
    	try 
    	{
			error = new JSONObject();
			error.put("status", status);
			error.put("message", message);
		} 
    	catch (JSONException e) 
    	{ 
			// ignore
		}
    	
    	return error;
    }
    
    public static JSONObject errorWithMessage(String message)
    {
    	JSONObject error = null;
    	
    	try 
    	{
			error = new JSONObject();
			error.put("status", KakaoApi.ERROR_UNKNOWN);
			error.put("message", message);
		} 
    	catch (JSONException e) {
			// ignore
		}
    	
    	return error;
    }

    @SuppressWarnings("unused")
	private static boolean isAuthError(final int code)
    {
        switch (code)
        {
            case -21:
            case -20:
            case -13:
                return true;
        }
        return false;
    }
    
    @SuppressWarnings("unused")
	private static String englishMessage(final int error)
    {
    	return localizedMessage(error, LANG_EN);
    }
    
    /**
     * language is matched against the locale codes "ko" and "ja". It must not be null.
     */
    @SuppressWarnings("unused")
	private static String messageForLocale(final int error, String language)
    {
    	return localizedMessage(error, language.equals(Locale.KOREAN.getLanguage()) ? LANG_KO :
    		language.equals(Locale.JAPANESE.getLanguage()) ? LANG_JA : LANG_EN);
    }
    
    /**
     * Takes a row index 0 to 3, not an API code. Indexes of 4 or more give row 0, while a negative
     * code such as -13 throws.
     */
    @SuppressWarnings("unused")
	private static String messageForLanguage(final int error, final int language)
    {
    	return language == LANG_KO ? ErrorMessagesKo.getMessage(error) : 
    		language == LANG_JA ? ErrorMessagesJa.getMessage(error) : ErrorMessagesEn.getMessage(error);
    }
    
    public static JSONObject cancelledError()
    {
    	return errorWithMessage("Cancel by User.");
    }
    
    /**
     * Status 9 marks a user close. AuthDialog posts it as a success message (what 1).
     */
    public static JSONObject closedError()
    {
    	JSONObject error = null;
    	
    	try
		{
			error = new JSONObject();
	        error.put("status", 9);
	        error.put("message", "Closed by user.");
		}
		catch (JSONException e) 
		{ 
			// ignore
		}
    	
    	return error;
    }
    
    /**
     * Status -400 carries an OAuth-style "error" field alongside the message.
     */
    public static JSONObject refreshTokenError()
    {
    	JSONObject error = null;
    	
    	try
		{
			error = new JSONObject();
	        error.put("status", KakaoApi.ERROR_BAD_REQUEST);
	        error.put("error", "invalid_grant");
	        error.put("message", "Refresh token is null.");
		}
		catch (JSONException e) 
		{ 
			// ignore
		}
    	
    	return error;
    }
}
