/*
 * Keeps one shared KakaoApi instance and persists its access and refresh tokens as app properties.
 * setInfo must run before the first getKakao, because the client id, secret and redirect URI are
 * read only when the instance is built. clearRegistration blanks both stored tokens.
 */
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
    SSGameProperty.setString(AccToken, "");
    SSGameProperty.setString(RefreshToken, "");
  }

  public static String getAccToken() {
    return SSGameProperty.getString(AccToken, "");
  }

  /**
   * If the constructor throws, kakao stays null. The session callback and stored tokens are still
   * applied, null is returned, and the next call tries again.
   */
  public static KakaoApi getKakao(Context context) {
    if (kakao != null)
      return kakao;
    try
    {
      kakao = new KakaoApi(context, mClientId, mClientSecret, mRedirectUri);
    } catch (Exception e) {
    }
    KakaoApi.setLogLevel(AppUtils.isDebuggable() ? LogLevel.Debug : LogLevel.Release);
    String accessToken = SSGameProperty.getString(AccToken, null);
    String refreshToken = SSGameProperty.getString(RefreshToken, null);
    KakaoApi.setSessionCallback(mTokenListener);
    KakaoApi.saveTokens(accessToken, refreshToken);
    return kakao;
  }

  public static void setInfo(String clientId, String clientSecret, String redirectUri) {
    mClientId = clientId;
    mClientSecret = clientSecret;
    mRedirectUri = redirectUri;
  }
}
