/*
 * Runs SSGameKakao's request and response bridge against local host servers (KakaoServer for
 * tokens and users, KakaoGameServer for leaderboard state, KakaoUploadServer for images) and reads
 * the answers from the game's onSSGameKakaoResponse calls in NativeCalls. start calls restart,
 * which clears KakaoManager's and the SDK cache's static instances and the in-memory tokens before
 * init. signedIn stores server-issued tokens in SSGameProperty first so that restart picks them
 * up, and player also waits for the loads the refresh makes. response waits for the n-th answer of
 * a type, so tests number later answers of the same type themselves.
 */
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

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import com.kakao.api.KakaoApi;

import kr.co.sysavan.SSGameKakao.SSGameKakaoProtocol.PT;
import kr.co.sysavan.host.KakaoGameServer;
import kr.co.sysavan.host.KakaoServer;
import kr.co.sysavan.host.KakaoUploadServer;
import kr.co.sysavan.host.NativeCalls;
import kr.co.sysavan.ssgamelib.KakaoManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SSGameKakaoTest {
	Activity activity;

	@Before
	public void start() throws Exception {
		KakaoServer.start();
		activity = TestGame.start();
		// mProgressLogin is static, so it is cleared to keep one test's login state from reaching
		// the next.
		SSGameKakao.mProgressLogin = false;
		restart();
	}

	/** What a new process starts with: no SDK instance, no tokens in memory. */
	void restart() throws Exception {
		// Nulling these static instances and the in-memory tokens makes init build everything
		// again from persisted state.
		ReflectionHelpers.setStaticField(KakaoManager.class, "kakao", null);
		ReflectionHelpers.setStaticField(Class.forName("com.kakao.api.SharedPreferenceCache"), "instance", null);
		KakaoApi.saveTokens(null, null);
		SSGameKakao.init("cid", "secret", "kakaocid://exec");
		// Runs whatever init posted to the main looper before the test goes on.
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
		// The first load must be the auth page under the sdk.server system property, with
		// client_id=cid first in the query.
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(System.getProperty("sdk.server") + "/auth.kakao.com/sdks/main.html?client_id=cid&"));
		String[] tokens = KakaoServer.signIn(userId, "Alice");
		// The redirect uses the scheme given to init with appauth as host; the dialog must close
		// on it.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "kakaocid://appauth?access_token=" + tokens[0] + "&refresh_token=" + tokens[1]);
		assertFalse(dialog.isShowing());
		return tokens;
	}

	/** A signed-in player once the periodic refresh after init has loaded game info, me and friends. */
	void player(String userId, String nickname) throws Exception {
		signedIn(userId, nickname);
		NativeCalls.clear();
		// Advancing the main looper by 10 minutes of fake time lets the refresh started by init
		// run; the three loads are then awaited in turn.
		ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
		response(PT.LBLoadGameInfo);
		response(PT.LBLoadGameMe);
		response(PT.LBLoadGameFriends);
	}

	static void request(PT pt, String json) {
		SSGameKakao.request(pt.ordinal(), json);
	}

	static JSONObject json(NativeCalls.Call response) throws Exception {
		// Arg 4 of a response holds its JSON body as a string.
		return new JSONObject((String) response.arg(4));
	}

	static NativeCalls.Call response(PT pt) throws Exception {
		return response(pt, 1);
	}

	/** The n-th response the game got for pt. */
	static NativeCalls.Call response(PT pt, int n) throws Exception {
		// Runs up to 1000 rounds of idling plus a 10 ms sleep, about 10 s. Each round recounts all
		// recorded responses, matching arg 0 to pt's ordinal, so n = 2 returns the second answer
		// of that kind even when other kinds came between.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			int seen = 0;
			for (NativeCalls.Call c : NativeCalls.named("SSGameKakao.onSSGameKakaoResponse")) {
				if (c.arg(0).equals(pt.ordinal()) && ++seen == n) {
					return c;
				}
			}
			Thread.sleep(10);
		}
		fail("no response " + n + " for " + pt);
		// fail throws an AssertionError, so this return is never reached.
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
		// Both tokens are persisted, and mProgressLogin is false again once login ends.
		assertEquals(tokens[0], SSGameProperty.getString("kt_access_token", null));
		assertEquals(tokens[1], SSGameProperty.getString("kt_refresh_token", null));
		assertFalse(SSGameKakao.mProgressLogin);
	}

	@Test
	public void onlyAuthPageRedirectSignsIn() throws Exception {
		SSGameKakao.request(PT.Login.ordinal(), null);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		WebView page = ReflectionHelpers.getField(dialog, "webView");
		String authPage = shadowOf(page).getLastLoadedUrl();
		String[] tokens = KakaoServer.signIn("1002", "Bob");
		String redirect = "appauth?access_token=" + tokens[0] + "&refresh_token=" + tokens[1];
		// Two redirects must not sign in: the right path with http instead of the init scheme, and
		// the init scheme sent from a page that is not the auth page. The dialog stays open and no
		// token is stored.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://" + redirect);
		page.loadUrl(System.getProperty("sdk.server") + "/news.example/linked.html");
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "kakaocid://" + redirect);
		assertTrue(dialog.isShowing());
		assertEquals("none", SSGameProperty.getString("kt_access_token", "none"));
		// Reloading the auth page restores what playAuthPage expects, and the real redirect from
		// it then signs in.
		page.loadUrl(authPage);
		playAuthPage("1001");
		assertEquals(true, response(PT.Login).arg(1));
	}

	@Test
	public void authPageChecksInstalledAppByName() throws Exception {
		SSGameKakao.request(PT.Login.ordinal(), null);
		shadowOf(Looper.getMainLooper()).idle();
		WebView page = ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "webView");
		// canOpenURL answers by loading javascript:callback(1) for an installed package (the app's
		// own) and callback(0) for a name that is not installed. The client returns true,
		// consuming the link.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "kakaocid://canOpenURL?id=" + activity.getPackageName() + "&callback=app.installed"));
		assertEquals("javascript:app.installed(1)", shadowOf(page).getLastLoadedUrl());
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "kakaocid://canOpenURL?id=com.kakao.talk%28&callback=app.installed"));
		assertEquals("javascript:app.installed(0)", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void cleanLoginClearsKeptTokensFirst() throws Exception {
		signedIn("1001", "Alice");
		SSGameKakao.request(PT.CleanLogin.ordinal(), null);
		shadowOf(Looper.getMainLooper()).idle();
		// CleanLogin empties the kept access token before the page is shown again.
		assertEquals("", SSGameProperty.getString("kt_access_token", ""));
		String[] tokens = playAuthPage("1001");
		assertEquals(true, response(PT.Login).arg(1));
		assertEquals(tokens[0], SSGameProperty.getString("kt_access_token", null));
	}

	@Test
	public void localUserAfterRestartUsesKeptTokens() throws Exception {
		signedIn("1001", "\uC568\uB9AC\uC2A4");
		SSGameKakao.request(PT.LocalUser.ordinal(), null);
		NativeCalls.Call me = response(PT.LocalUser);
		assertEquals(true, me.arg(1));
		assertEquals("1001", json(me).getString("user_id"));
		assertEquals("\uC568\uB9AC\uC2A4", json(me).getString("nickname"));
		// The me request sent to the server used the access token that restart read from
		// SSGameProperty.
		assertEquals(SSGameProperty.getString("kt_access_token", null), KakaoServer.last.get("/v1/users/me.json").get("access_token"));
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
		// Users signed up as Carol, Bob, Ann must come back as Ann, Bob, Carol, checked by where
		// each name appears in the JSON.
		assertTrue(json, json.indexOf("Ann") < json.indexOf("Bob") && json.indexOf("Bob") < json.indexOf("Carol"));
	}

	@Test
	public void logoutForgetsTokens() throws Exception {
		signedIn("1001", "Alice");
		String token = SSGameProperty.getString("kt_access_token", null);
		SSGameKakao.request(PT.Logout.ordinal(), null);
		assertEquals(true, response(PT.Logout).arg(1));
		assertFalse(KakaoServer.holdsToken(token));
		// A default of none tells a removed key apart from a stored empty string.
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
		// Installs a package with an activity that takes ACTION_SEND with kakaoauth data, so login
		// starts that activity for a result instead of showing the web page.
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
		// The result carries a code the server never issued; the token exchange is refused, and
		// login reports false with -400 while the server records that code.
		SSGameKakao.onActivityResult(requestCode, Activity.RESULT_OK, new Intent().putExtra("authorization_code", "not-issued"));
		NativeCalls.Call login = response(PT.Login);
		assertEquals(false, login.arg(1));
		assertEquals(-400, login.arg(2));
		assertEquals("not-issued", KakaoServer.last.get("/oauth/token").get("code"));
		assertFalse(SSGameKakao.mProgressLogin);
	}

	@Test
	public void gameMeGivesHeartInfoAndUsedHeartComesBack() throws Exception {
		player("1001", "Alice");
		// Heart info comes from the game-me load made by the refresh: 5 of 5, regenerating every
		// 300 s.
		JSONObject hearts = new JSONObject(SSGameKakao.getHeartInfo());
		assertEquals(5, hearts.getInt("maxHeart"));
		assertEquals(5, hearts.getInt("currHeart"));
		assertEquals(300, hearts.getInt("heartRegenDuration"));
		request(PT.LBUseHeart, "{\"heart_count\":1}");
		assertEquals(true, response(PT.LBUseHeart).arg(1));
		assertEquals(4, KakaoGameServer.players.get("1001").getInt("heart"));
		// Waits for the second game-me answer before reading the cached count, which is then 4.
		response(PT.LBLoadGameMe, 2);
		assertEquals(4, new JSONObject(SSGameKakao.getHeartInfo()).getInt("currHeart"));
		// Advancing fake time by 301 s, just past the 300 s regen duration, brings a third game-me
		// answer with 5 hearts, matched by both the cache and the server.
		ShadowLooper.idleMainLooper(301, TimeUnit.SECONDS);
		assertEquals(5, json(response(PT.LBLoadGameMe, 3)).getInt("heart"));
		assertEquals(5, new JSONObject(SSGameKakao.getHeartInfo()).getInt("currHeart"));
		assertEquals(5, KakaoGameServer.players.get("1001").getInt("heart"));
	}

	@Test
	public void updatedResultShowsOnLeaderboard() throws Exception {
		player("1001", "Alice");
		request(PT.LBUpdateResult, "{\"score\":800,\"exp\":30}");
		assertEquals(true, response(PT.LBUpdateResult).arg(1));
		response(PT.LBLoadGameMe, 2);
		// player switches users by signing in again and reloading; Bob's 1500 then ranks first
		// over Alice's 800.
		player("1002", "Bob");
		request(PT.LBUpdateResult, "{\"score\":1500,\"exp\":40}");
		assertEquals(true, response(PT.LBUpdateResult).arg(1));
		request(PT.LBLoadLeaderBoard, null);
		// An earlier answer of this type is already recorded, so the answer to this request is the
		// second.
		JSONArray board = json(response(PT.LBLoadLeaderBoard, 2)).getJSONArray("leaderboard");
		assertEquals("1002", board.getJSONObject(0).getString("user_id"));
		assertEquals(1, board.getJSONObject(0).getInt("rank"));
		assertEquals(1500, board.getJSONObject(0).getInt("season_score"));
		assertEquals(2, board.getJSONObject(1).getInt("rank"));
		assertEquals(800, board.getJSONObject(1).getInt("season_score"));
		assertEquals(30, board.getJSONObject(1).getInt("exp"));
	}

	@Test
	public void gameMessageSentLoadedAndAccepted() throws Exception {
		player("1002", "Bob");
		player("1001", "Alice");
		request(PT.LBSendGameMessage, "{\"receiver_id\":\"1002\",\"msg\":\"Hi\",\"template_id\":\"t1\",\"heart\":1,\"execute_url\":\"gift=1\"}");
		assertEquals(true, response(PT.LBSendGameMessage).arg(1));
		JSONObject sent = KakaoGameServer.inbox("1002").getJSONObject(0);
		assertEquals(1, sent.getInt("heart"));
		assertEquals("gift=1", sent.getJSONObject("metainfo").getString("androidAppParam"));
		player("1002", "Bob");
		request(PT.LBLoadGameMessages, null);
		String id = json(response(PT.LBLoadGameMessages, 2)).getJSONArray("messages").getJSONObject(0).getString("message_id");
		// An unknown id is refused with -400 and leaves one message in the inbox; the real id then
		// empties it.
		request(PT.LBAcceptMessage, "{\"ids[]\":\"made-up\"}");
		NativeCalls.Call refused = response(PT.LBAcceptMessage);
		assertEquals(false, refused.arg(1));
		assertEquals(-400, refused.arg(2));
		assertEquals(1, KakaoGameServer.inbox("1002").length());
		request(PT.LBAcceptMessage, "{\"ids[]\":\"" + id + "\"}");
		assertEquals(true, response(PT.LBAcceptMessage, 2).arg(1));
		assertEquals(0, KakaoGameServer.inbox("1002").length());
	}

	@Test
	public void linkMessageSendsUploadedImage() throws Exception {
		signedIn("1001", "Alice");
		File png = new File(activity.getCacheDir(), "shot.png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
		request(PT.SendMessage, new JSONObject().put("receiver_id", "chat7").put("template_id", "t2").put("execute_url", "from=1001")
				.put("image", png.getPath()).toString());
		assertEquals(true, response(PT.SendMessage).arg(1));
		JSONObject meta = new JSONObject(KakaoServer.last.get("/v1/chats/link_v3.json").get("metainfo"));
		assertEquals("from=1001", meta.getString("androidAppParam"));
		assertEquals(40, meta.getInt("imageWidth"));
		assertTrue(KakaoUploadServer.files.containsKey(meta.getString("imageUrl").replaceFirst(".*/", "")));
	}

	@Test
	public void storyPostedFromTemplateAndReportedOnce() throws Exception {
		signedIn("1001", "Alice");
		request(PT.PostStory, "{\"template_id\":\"s1\",\"post_msg\":\"Level 3!\",\"execute_url\":\"level=3\"}");
		assertEquals(true, response(PT.PostStory).arg(1));
		Map<String, String> post = KakaoServer.last.get("/v1/story/post.json");
		assertEquals("Level 3!", post.get("content"));
		assertEquals("scrap of s1", post.get("scrap_content"));
		assertTrue(post.get("metainfo").contains("level=3"));
		// Exactly one bridge response in total, so a story post is answered once.
		assertEquals(1, NativeCalls.named("SSGameKakao.onSSGameKakaoResponse").size());
	}

	/** A handler of the SDK's public API: its result, once one came. */
	static final class Result extends com.kakao.api.ResponseHandler {
		/**
		 * Stays null until onSuccess or onError sets it; volatile because it may be written on a
		 * thread other than the one polling it.
		 */
		volatile Boolean success;

		Result(android.content.Context context) {
			super(context);
		}

		@Override
		protected void onSuccess(int httpStatus, int apiStatus, JSONObject response) {
			success = true;
		}

		@Override
		protected void onError(int httpStatus, int apiStatus, JSONObject response) {
			success = false;
		}

		boolean get() throws Exception {
			// Runs up to 1000 rounds of idling plus a 10 ms sleep, about 10 s, then asserts that
			// an answer came and returns whether it was a success.
			for (int i = 0; i < 1000 && success == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			assertTrue("no result", success != null);
			return success;
		}
	}

	@Test
	public void failedImageUploadIsReported() throws Exception {
		player("1001", "Alice");
		// Requests under the upload host's path now get 503, so the image upload fails and the
		// link send must fail before it reaches link_v3.
		kr.co.sysavan.host.HostServer.handle("/up.api1.kage.kakao.com/", ex -> kr.co.sysavan.host.HostServer.reply(ex, 503, ""));
		File png = new File(activity.getCacheDir(), "shot.png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
		request(PT.SendMessage, new JSONObject().put("receiver_id", "chat7").put("template_id", "t2").put("image", png.getPath()).toString());
		assertEquals(false, response(PT.SendMessage).arg(1));
		assertFalse(KakaoServer.last.containsKey("/v1/chats/link_v3.json"));
		// A game message with an image, through the SDK's API (the bridge sends none).
		java.util.HashMap<String, Object> meta = new java.util.HashMap<String, Object>();
		meta.put("image", android.graphics.BitmapFactory.decodeFile(png.getPath()));
		Result sent = new Result(activity);
		// Through the SDK's leaderboard API, the same failing upload must fail the game message
		// and leave 1002's inbox empty.
		SSGameKakao.mKakaoLeaderBoard.sendLinkGameMessage(activity, sent, "1002", "t1", "Hi", 1, null, meta);
		assertFalse(sent.get());
		assertEquals(0, KakaoGameServer.inbox("1002").length());
	}

	@Test
	public void savedGameDataReachesServer() throws Exception {
		player("1001", "Alice");
		// Through the SDK's API: the bridge sends no data of its own.
		Result result = new Result(activity);
		SSGameKakao.mKakaoLeaderBoard.updateResult(result, "default", 900, 10, "stage=3".getBytes("UTF-8"), "coins=7".getBytes("UTF-8"));
		assertTrue(result.get());
		// me is read once and checked again after updateMe, so the test relies on the server
		// changing that same object in place.
		JSONObject me = KakaoGameServer.players.get("1001");
		assertEquals(900, me.getInt("season_score"));
		assertEquals("stage=3", me.getString("public_data"));
		assertEquals("coins=7", me.getString("private_data"));
		Result updated = new Result(activity);
		SSGameKakao.mKakaoLeaderBoard.updateMe(updated, 3, 0, "stage=4".getBytes("UTF-8"), "coins=9".getBytes("UTF-8"));
		assertTrue(updated.get());
		assertEquals(3, me.getInt("heart"));
		assertEquals("stage=4", me.getString("public_data"));
		assertEquals("coins=9", me.getString("private_data"));
	}

	@Test
	public void messageBlockKeptInLeaderboardCache() throws Exception {
		player("1001", "Alice");
		android.content.SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences("kakao.3pa.cid", 0);
		// As a friends answer without a friends list leaves it.
		prefs.edit().putString("LeaderboardCache_1.3.0", new JSONObject(prefs.getString("LeaderboardCache_1.3.0", null)).put("friends", null).toString()).commit();
		request(PT.LBMessageBlock, "{\"block\":1}");
		assertEquals(true, response(PT.LBMessageBlock).arg(1));
		assertTrue(new JSONObject(prefs.getString("LeaderboardCache_1.3.0", null)).getJSONArray("app_friends").getJSONObject(0).getBoolean("block_message"));
		// Before the friends are loaded: no cache yet.
		prefs.edit().remove("LeaderboardCache_1.3.0").commit();
		request(PT.LBMessageBlock, "{\"block\":0}");
		assertEquals(true, response(PT.LBMessageBlock, 2).arg(1));
		assertFalse(KakaoGameServer.players.get("1001").getBoolean("message_block"));
	}

	@Test
	public void friendsReloadedAfterCachingInterval() throws Exception {
		signedIn("1001", "Alice");
		request(PT.LocalUser, null);
		assertEquals(true, response(PT.LocalUser).arg(1));
		request(PT.Friends, null);
		assertEquals(true, response(PT.Friends).arg(1));
		KakaoServer.signIn("1002", "Bob");
		// Waits 1.1 s of real time, so the friends caching interval in this setup must be shorter
		// than that for Bob to appear.
		Thread.sleep(1100);
		request(PT.Friends, null);
		String json = json(response(PT.Friends, 2)).getJSONArray("app_friends_info").toString();
		assertTrue(json, json.contains("Bob"));
	}

	@Test
	public void nextScoreResetReadsItsOffset() throws Exception {
		java.util.TimeZone zone = java.util.TimeZone.getDefault();
		// The default zone is JVM-wide, so it is set to UTC for a result that is the same on any
		// machine and restored in finally.
		java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("UTC"));
		try {
			// Formats a time one hour ahead as a +0900 timestamp, so 12:00 UTC becomes 21:00+0900.
			// The cache must read the offset to get about 3600 seconds left, within 10.
			java.text.SimpleDateFormat seoul = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+0900'");
			seoul.setTimeZone(java.util.TimeZone.getTimeZone("GMT+09:00"));
			String reset = seoul.format(new java.util.Date(System.currentTimeMillis() + 3600 * 1000));
			activity.getApplicationContext().getSharedPreferences("kakao.3pa.cid", 0).edit().putString("LeaderBoardNextScoreResetTime_1.3.0", reset).commit();
			Object cache = ReflectionHelpers.callStaticMethod(Class.forName("com.kakao.api.SharedPreferenceCache"), "getInstance");
			double remains = ReflectionHelpers.callInstanceMethod(cache, "getNextScoreResetRemainingSeconds");
			assertEquals(3600, remains, 10);
		} finally {
			java.util.TimeZone.setDefault(zone);
		}
	}

	@Test
	public void noUserKeyBeforeGameMe() throws Exception {
		Object cache = ReflectionHelpers.callStaticMethod(Class.forName("com.kakao.api.SharedPreferenceCache"), "getInstance");
		// Before any game-me load there is no user id, and encryptWithUserId returns null for this
		// input.
		assertEquals(null, ReflectionHelpers.callInstanceMethod(cache, "encryptWithUserId", ReflectionHelpers.ClassParameter.from(String.class, "1700000000")));
	}
}
