/*
 * Sits between a leaderboard request and the caller's ResponseHandler, forwarding start, success
 * and error as messages 0, 1 and 2; before passing on a success it updates SharedPreferenceCache
 * according to which endpoint path was called. Paths are compared exactly with UrlBuilder results,
 * so a path built any other way skips all cache updates but is still forwarded. On a 401 it either
 * restarts the call through GameApiManager.refreshAndRequest, reusing the stored method, path and
 * params, or clears the tokens and reports the error.
 */
package com.kakao.api;

import android.content.Context;
import android.os.Message;

import java.util.ArrayList;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

final class GameApiResponseHandler extends ResponseHandler {

    /**
     * Receives every message this class sends; on a refreshed 401 it is handed on so the retried
     * call can report to it.
     */
    final ResponseHandler handler;
    final boolean isInternal;
    final HttpMethod method;
    final String path;
    /**
     * Kept only to rebuild the call on a 401, where it is passed unchanged to refreshAndRequest.
     */
    final ArrayList params;

    GameApiResponseHandler(Context context, ResponseHandler handler, boolean isInternal, HttpMethod method, String path, ArrayList params) {
        super(context);
        this.handler = handler;
        this.isInternal = isInternal;
        this.method = method;
        this.path = path;
        this.params = params;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Message 0 tells the caller that the request has started.
        handler.sendMessage(Message.obtain(handler, 0));
    }

    @Override
    protected final void onSuccess(int httpStatus, int apiStatus, JSONObject response) {
        // The user response seeds leaderboard settings: the own user_id, the API domain used by
        // later requests, the friends cache lifetime and the clock offset.
        if (path.equals(UrlBuilder.buildJsonSuffixPath("user"))) {
            if (response.has("user_id")) {
                try {
                    JSONObject me = new JSONObject();
                    me.put("user_id", response.getString("user_id"));
                    SharedPreferenceCache.getInstance().saveLeaderBoardMe(me);
                } catch (JSONException e) {
                    KakaoLogger.getInstance().error(e);
                }
            }

            if (response.has("api_domain")) {
                SharedPreferenceCache.getInstance().setLeaderBoardApiDomain(response.optString("api_domain"));
            } else {
                // A response without api_domain removes the stored domain rather than keeping the
                // old one.
                SharedPreferenceCache.getInstance().removeLeaderBoardApiDomain();
            }
            if (response.has("friends_cache_expire_in")) {
                SharedPreferenceCache.getInstance().setLeaderBoardCachingInterval(response.optLong("friends_cache_expire_in"));
            }
            if (response.has("server_time")) {
                long serverTime = response.optLong("server_time");
                // server_time is in seconds and the offset in milliseconds, e.g. server_time 1000
                // against a local clock of 999500 ms stores an offset of +500.
                long serverTimeDiff = serverTime * 1000 - System.currentTimeMillis();
                SharedPreferenceCache.getInstance().setLeaderBoardServerTimeDiff(serverTimeDiff);
                KakaoLogger.getInstance().debug("serverTime:" + serverTime * 1000 + " currentTime:" + System.currentTimeMillis() + " serverTimeDiff:" +
                                                       serverTimeDiff);
            }
        } else if (path.equals(UrlBuilder.buildJsonPath("user", "delete"))) {
            SharedPreferenceCache.getInstance().clearLeaderboardCache();
        } else if (path.equals(UrlBuilder.buildJsonPath("messages_v3", "game"))) {
            // After a game message the receiver's cached entry gets last_message_sent_at; a
            // missing or empty receiver_id leaves the cache untouched.
            try {
                JSONObject gameParams = new JSONObject();
                gameParams.put("last_message_sent_at", response.optString("message_sent_at"));
                KakaoLogger.getInstance().debug("messages:" + response.optString("receiver_id"));
                String userId = response.optString("receiver_id");
                if (userId != null && userId.length() > 0) {
                    JSONObject friends = FriendsJson.mergeUserData(userId, gameParams);
                    SharedPreferenceCache.getInstance().saveLeaderboardCache(friends);
                }
            } catch (JSONException e) {
                KakaoLogger.getInstance().error(e);
            }
        } else if (path.equals(UrlBuilder.buildJsonPath("messages_v3", "invite"))) {
            try {
                JSONObject gameParams = new JSONObject();
                gameParams.put("last_message_sent_at", response.optString("message_sent_at"));
                KakaoLogger.getInstance().debug("invite:" + response.optString("receiver_id"));
                String userId = response.optString("receiver_id");
                if (userId != null && userId.length() > 0) {
                    JSONObject friends = FriendsJson.mergeUserData(userId, gameParams);
                    SharedPreferenceCache.getInstance().saveLeaderboardCache(friends);
                }
            } catch (JSONException e) {
                KakaoLogger.getInstance().error(e);
            }
        } else if (path.equals(UrlBuilder.buildJsonSuffixPath("friends"))) {
            try {
                // Friends are sorted before caching, and both update marks are set only when the
                // save reports success.
                response = FriendsJson.sortFriendsResponse(response);
                if (SharedPreferenceCache.getInstance().saveLeaderboardCache(response)) {
                    SharedPreferenceCache.getInstance().markLeaderboardCacheUpdated();
                    SharedPreferenceCache.getInstance().markLeaderboardUpdated();
                }
            } catch (JSONException e) {
                KakaoLogger.getInstance().error(e);
            }
        } else if (path.equals(UrlBuilder.buildJsonPath("friends", "scores"))) {
            try {
                // Updated scores are applied to the response; only the leaderboard mark is set
                // here, not the cache mark that the friends list sets.
                response = FriendsJson.applyUpdatedScores(response);
                if (SharedPreferenceCache.getInstance().saveLeaderboardCache(response)) {
                    SharedPreferenceCache.getInstance().markLeaderboardUpdated();
                }
            } catch (JSONException e) {
                KakaoLogger.getInstance().error(e);
            }
        } else if (path.equals(UrlBuilder.buildJsonPath("user", "use_heart"))) {
            if (response.has("update_token")) {
                try {
                    // use_heart hands out an update token, which a later update_result call
                    // removes.
                    SharedPreferenceCache.getInstance().setLeaderBoardUpdateToken(response.optString("update_token"));
                } catch (Exception e) {
                    KakaoLogger.getInstance().error(e);
                }
            }
        } else if (path.equals(UrlBuilder.buildJsonPath("user", "update_result"))) {
            SharedPreferenceCache.getInstance().removeLeaderBoardUpdateToken();
        } else if (path.equals(UrlBuilder.buildJsonPath("user", "block_message"))) {
            try {
                JSONObject blockMessage = new JSONObject();
                blockMessage.put("block_message", response.optBoolean("block_message"));
                // The block flag is merged into the cached entry for the response's user_id; a
                // missing flag is stored as false.
                SharedPreferenceCache.getInstance().saveLeaderboardCache(FriendsJson.mergeUserData(response.optString("user_id"), blockMessage));
            } catch (JSONException e) {
                KakaoLogger.getInstance().error(e);
            }
        } else if (path.equals(UrlBuilder.buildJsonSuffixPath("game"))) {
            // optString yields an empty value when the field is missing, and that value is stored
            // as it is.
            String nextScoreResetTime = response.optString("next_score_reset_time");
            SharedPreferenceCache.getInstance().setLeaderBoardNextScoreResetTime(nextScoreResetTime);
        }
        // The caller gets message 1 with the possibly rewritten response, e.g. the sorted friends
        // list, and only after the cache has been updated.
        handler.sendMessage(Message.obtain(handler, 1, httpStatus, apiStatus, response));
    }

    @Override
    protected final void onError(int httpStatus, int apiStatus, JSONObject response) {

        // A 401 on an external call restarts it through refresh and retry; an internal call has
        // its tokens cleared and fails with message 2.
        if (httpStatus == HttpStatus.SC_UNAUTHORIZED) {
            if (!isInternal) {
                GameApiManager.refreshAndRequest(method, path, handler, params);
            } else {
                TokenStore.getInstance().clearTokens();
                handler.sendMessage(Message.obtain(handler, 2, httpStatus, apiStatus, response));
            }
        } else {
            // All other errors go straight to the caller unchanged.
            handler.sendMessage(Message.obtain(handler, 2, httpStatus, apiStatus, response));
        }
    }
}
