package kr.co.sysavan.ssgamelib;

import com.kakao.api.SessionCallback;

import kr.co.sysavan.SSGameProperty;

/**
 * Keeps the Kakao tokens through SSGameProperty whenever the SDK changes them.
 */
class KakaoTokenListener implements SessionCallback
{
  public void onResult(String accessToken, String refreshToken)
  {
    SSGameProperty.setString("kt_access_token", accessToken);
    SSGameProperty.setString("kt_refresh_token", refreshToken);
  }
}
