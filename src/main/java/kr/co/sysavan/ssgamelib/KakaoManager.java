package kr.co.sysavan.ssgamelib;

import android.content.Context;

import com.kakao.api.l;

import kr.co.sysavan.SSGameProperty;
import kr.co.sysavan.contacts.AppUtils;

public class KakaoManager
{
  private static final String AccToken = "kt_access_token";
  private static final String RefreshToken = "kt_refresh_token";
  private static com.kakao.api.d kakao = null;
  private static String mClientId = "";
  private static String mClientSecret = "";
  private static String mRedirectUri = "";
  private static com.kakao.api.k mTokenListener = new KakaoTokenListener();

  public static void clearRegistration()
  {
    SSGameProperty.setString("kt_access_token", "");
    SSGameProperty.setString("kt_refresh_token", "");
  }

  public static String getAccToken() {
    return SSGameProperty.getString("kt_access_token", "");
  }

  public static com.kakao.api.d getKakao(Context paramContext) {
    if (kakao != null)
      return kakao;
    try
    {
      kakao = new com.kakao.api.d(paramContext, mClientId, mClientSecret, mRedirectUri);
    } catch (Exception localException) {
    }
    kakao.a(AppUtils.isDebuggable() ? l.Debug : l.Release);
    String str1 = SSGameProperty.getString("kt_access_token", null);
    String str2 = SSGameProperty.getString("kt_refresh_token", null);
    kakao.a(mTokenListener);
    kakao.a(str1, str2);
    return kakao;
  }

  public static void setInfo(String paramString1, String paramString2, String paramString3) {
    mClientId = paramString1;
    mClientSecret = paramString2;
    mRedirectUri = paramString3;
  }
}
