package kr.co.sysavan.ssgamelib;

import android.content.Context;

import com.kakao.api.KakaoApi;
import com.kakao.api.LogLevel;
import com.kakao.api.SessionCallback;

import kr.co.sysavan.SSGameProperty;
import kr.co.sysavan.contacts.AppUtils;

public class KakaoManager
{
  private static final String AccToken = "kt_access_token";
  private static final String RefreshToken = "kt_refresh_token";
  private static KakaoApi kakao = null;
  private static String mClientId = "";
  private static String mClientSecret = "";
  private static String mRedirectUri = "";
  private static SessionCallback mTokenListener = new KakaoTokenListener();

  public static void clearRegistration()
  {
    SSGameProperty.setString("kt_access_token", "");
    SSGameProperty.setString("kt_refresh_token", "");
  }

  public static String getAccToken() {
    return SSGameProperty.getString("kt_access_token", "");
  }

  public static KakaoApi getKakao(Context paramContext) {
    if (kakao != null)
      return kakao;
    try
    {
      kakao = new KakaoApi(paramContext, mClientId, mClientSecret, mRedirectUri);
    } catch (Exception localException) {
    }
    KakaoApi.setLogLevel(AppUtils.isDebuggable() ? LogLevel.Debug : LogLevel.Release);
    String str1 = SSGameProperty.getString("kt_access_token", null);
    String str2 = SSGameProperty.getString("kt_refresh_token", null);
    KakaoApi.setSessionCallback(mTokenListener);
    KakaoApi.saveTokens(str1, str2);
    return kakao;
  }

  public static void setInfo(String paramString1, String paramString2, String paramString3) {
    mClientId = paramString1;
    mClientSecret = paramString2;
    mRedirectUri = paramString3;
  }
}
