package kr.co.sysavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.kakao.api.KakaoApi;

import kr.co.sysavan.SSGameKakao.SSGameKakaoProtocol.PT;
import kr.co.sysavan.host.KakaoServer;
import kr.co.sysavan.host.NativeCalls;
import kr.co.sysavan.ssgamelib.KakaoManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SSGameKakaoTest {
	Activity activity;

	@Before
	public void start() throws Exception {
		NativeCalls.clear();
		KakaoServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		SSGameProperty.setApplication(activity.getApplication());
		SSGameProperty.setEncryptMode(true);
		SSGameKakao.setActivity(activity);
		SSGameKakao.setQueueMessage(r -> r.run());
		SSGameKakao.mProgressLogin = false;
		restart();
	}

	/** What a new process starts with: no SDK instance, no tokens in memory. */
	void restart() throws Exception {
		ReflectionHelpers.setStaticField(KakaoManager.class, "kakao", null);
		ReflectionHelpers.setStaticField(Class.forName("com.kakao.api.SharedPreferenceCache"), "instance", null);
		KakaoApi.saveTokens(null, null);
		SSGameKakao.init("cid", "secret", "kakaocid://exec");
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A user signed in by an earlier run: the tokens kept in SSGameProperty. */
	void signedIn(String userId, String nickname) throws Exception {
		String[] tokens = KakaoServer.signIn(userId, nickname);
		SSGameProperty.setString("kt_access_token", tokens[0]);
		SSGameProperty.setString("kt_refresh_token", tokens[1]);
		restart();
	}

	/** Plays the auth page: the appauth redirect with the tokens the auth server gave. */
	String[] playAuthPage(String userId) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		WebView page = ReflectionHelpers.getField(dialog, "webView");
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(System.getProperty("sdk.server") + "/auth.kakao.com/sdks/main.html?client_id=cid&"));
		String[] tokens = KakaoServer.signIn(userId, "Alice");
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "kakaocid://appauth?access_token=" + tokens[0] + "&refresh_token=" + tokens[1]);
		assertFalse(dialog.isShowing());
		return tokens;
	}

	static NativeCalls.Call response(PT pt) throws Exception {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (NativeCalls.Call c : NativeCalls.named("SSGameKakao.onSSGameKakaoResponse")) {
				if (c.arg(0).equals(pt.ordinal())) {
					return c;
				}
			}
			Thread.sleep(10);
		}
		fail("no response for " + pt);
		return null;
	}

	@Test
	public void loginThroughWebPageKeepsTokens() throws Exception {
		SSGameKakao.request(PT.Login.ordinal(), null);
		shadowOf(Looper.getMainLooper()).idle();
		String[] tokens = playAuthPage("1001");
		NativeCalls.Call login = response(PT.Login);
		assertEquals(true, login.arg(1));
		assertEquals(tokens[0], new JSONObject((String) login.arg(4)).getString("access_token"));
		assertEquals(tokens[0], SSGameProperty.getString("kt_access_token", null));
		assertEquals(tokens[1], SSGameProperty.getString("kt_refresh_token", null));
		assertFalse(SSGameKakao.mProgressLogin);
	}

	@Test
	public void cleanLoginClearsKeptTokensFirst() throws Exception {
		signedIn("1001", "Alice");
		SSGameKakao.request(PT.CleanLogin.ordinal(), null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", SSGameProperty.getString("kt_access_token", ""));
		String[] tokens = playAuthPage("1001");
		assertEquals(true, response(PT.Login).arg(1));
		assertEquals(tokens[0], SSGameProperty.getString("kt_access_token", null));
	}

	@Test
	public void localUserAfterRestartUsesKeptTokens() throws Exception {
		SSGameKakao.request(PT.Login.ordinal(), null);
		shadowOf(Looper.getMainLooper()).idle();
		String[] tokens = playAuthPage("1001");
		response(PT.Login);
		restart();
		SSGameKakao.request(PT.LocalUser.ordinal(), null);
		NativeCalls.Call me = response(PT.LocalUser);
		assertEquals(true, me.arg(1));
		assertEquals("1001", new JSONObject((String) me.arg(4)).getString("user_id"));
		assertEquals(tokens[0], KakaoServer.last.get("/v1/users/me.json").get("access_token"));
	}

	@Test
	public void friendsSortedByNickname() throws Exception {
		KakaoServer.signIn("1003", "Carol");
		KakaoServer.signIn("1002", "Bob");
		KakaoServer.signIn("1004", "Ann");
		signedIn("1001", "Alice");
		SSGameKakao.request(PT.Friends.ordinal(), null);
		NativeCalls.Call friends = response(PT.Friends);
		assertEquals(true, friends.arg(1));
		String json = new JSONObject((String) friends.arg(4)).getJSONArray("app_friends_info").toString();
		assertTrue(json, json.indexOf("Ann") < json.indexOf("Bob") && json.indexOf("Bob") < json.indexOf("Carol"));
	}

	@Test
	public void logoutForgetsTokens() throws Exception {
		signedIn("1001", "Alice");
		String token = SSGameProperty.getString("kt_access_token", null);
		SSGameKakao.request(PT.Logout.ordinal(), null);
		assertEquals(true, response(PT.Logout).arg(1));
		assertFalse(KakaoServer.holdsToken(token));
		assertEquals("none", SSGameProperty.getString("kt_access_token", "none"));
	}

	@Test
	public void unregisterRemovesUser() throws Exception {
		signedIn("1001", "Alice");
		SSGameKakao.request(PT.Unregister.ordinal(), null);
		assertEquals(true, response(PT.Unregister).arg(1));
		assertFalse(KakaoServer.holdsUser("1001"));
		assertEquals("none", SSGameProperty.getString("kt_refresh_token", "none"));
	}

	@Test
	public void refusedTokenRequestReportsFailedLogin() throws Exception {
		PackageInfo talk = new PackageInfo();
		talk.packageName = "com.kakao.talk";
		talk.versionCode = 100;
		ShadowPackageManager pm = shadowOf(activity.getPackageManager());
		pm.installPackage(talk);
		ComponentName talkLogin = new ComponentName("com.kakao.talk", "com.kakao.talk.Login");
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("kakaoauth");
		pm.addActivityIfNotPresent(talkLogin);
		pm.addIntentFilterForActivity(talkLogin, filter);

		SSGameKakao.request(PT.Login.ordinal(), null);
		shadowOf(Looper.getMainLooper()).idle();
		int requestCode = shadowOf(activity).getNextStartedActivityForResult().requestCode;
		SSGameKakao.onActivityResult(requestCode, Activity.RESULT_OK, new Intent().putExtra("authorization_code", "not-issued"));
		NativeCalls.Call login = response(PT.Login);
		assertEquals(false, login.arg(1));
		assertEquals(-400, login.arg(2));
		assertEquals("not-issued", KakaoServer.last.get("/oauth/token").get("code"));
		assertFalse(SSGameKakao.mProgressLogin);
	}
}
