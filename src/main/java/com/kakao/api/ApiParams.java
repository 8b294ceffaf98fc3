/*
 * Holds the fixed strings the SDK puts into request paths, query strings and JSON bodies, grouped
 * by the comments below into style, path, query-string and JSON keys. Each is a compile-time
 * String constant. The package-private ones serve only classes in com.kakao.api: UrlBuilder
 * appends json as a file extension, and SharedPreferenceCache reads userId out of cached JSON.
 * Editing a value changes the wire name for every caller at once, since no shown code maps or
 * checks these names.
 */
package com.kakao.api;

/**
 * These values are used as parameters in API.
 */
public final class ApiParams {


    // Style keys.
    static final String html = "html";
    /**
     * UrlBuilder appends this after a dot, so buildJsonPath("story", "post") yields
     * "/story/post.json"; it is the only constant the shown URL code reads from this class.
     */
    static final String json = "json";
    static final String lang = "lang";
    static final String templateId = "template_id";
    // Path keys.
    static final String oauth = "oauth";
    static final String token = "token";
    static final String story = "story";
    static final String post = "post";
    static final String upload = "upload";
    static final String metaInfo = "metainfo";
    static final String apiVersion = "v";
    static final String logout = "logout";
    static final String unregister = "unregister";
    static final String link = "link";
    static final String message = "msg";
    static final String users = "users";
    static final String me = "me";
    static final String permission = "permission";
    static final String gameSdk = "game-sdk";
    static final String receiverId = "receiver_id";
    static final String refreshToken = "refresh_token";
    static final String cachingInterval = "caching_interval";
    static final String os = "os";
    static final String android = "android";
    static final String platformCodeF = "F";
    // Query String keys.
    static final String accounts = "accounts";
    static final String clientId = "client_id";
    static final String clientSecret = "client_secret";
    static final String grantType = "grant_type";
    static final String redirectUri = "redirect_uri";
    static final String accessToken = "access_token";
    static final String code = "code";
    static final String chats = "chats";
    static final String chatId = "chat_id";
    static final String submit = "submit";
    static final String content = "content";
    static final String scrapContent = "scrap_content";
    static final String domain = "domain";
    static final String currency = "currency";
    static final String price = "price";
    static final String sdkVerParam = "sdkver";
    static final String payment = "payment";
    static final String wkaKey = "WKA";
    static final String gCenter = "gcenter";
    static final String linkV3 = "link_v3";
    /**
     * From here on many keys are public, so code outside com.kakao.api can read them; narrowing
     * one to package-private breaks any such caller.
     */
    public static final String queryString = "query_string";
    static final String authorizationCode = "authorization_code";
    public static final String friends = "friends";
    public static final String friendsInfo = "friends_info";
    public static final String appFriends = "app_friends";
    public static final String appFriendsInfo = "app_friends_info";
    public static final String game = "game";
    public static final String user = "user";
    public static final String invite = "invite";
    public static final String blockMessage = "block_message";
    public static final String block = "block";
    public static final String update = "update";
    public static final String delete = "delete";
    public static final String leaderboards = "leaderboards";
    public static final String updateToken = "update_token";
    public static final String timestamp = "ts";
    public static final String messages = "messages";
    public static final String messagesV3 = "messages_v3";
    public static final String exp = "exp";
    public static final String scores = "scores";
    public static final String nextScoreResetTime = "next_score_reset_time";
    public static final String leaderboardUpdatedAt = "leaderboard_updated_at";
    public static final String methodOverride = "_method";
    public static final String updateResults = "update_results";
    static final String canPost = "canpost";
    static final String appVersion = "appver";
    public static final String acceptAll = "accept_all";
    static final String sdkVersion = "sdk_ver";
    static final String platformCodeA = "A";
    static final String changeAccount = "changeaccount";
    public static final String messageSentAt = "message_sent_at";
    public static final String lastMessageSentAt = "last_message_sent_at";
    public static final String messageType = "message_type";
    public static final String pluralMessage = "plural_message";
    public static final String gameMessage = "game_msg";
    public static final String mediaPath = "media_path";
    public static final String expiresIn = "expires_in";
    static final String platform = "platform";
    public static final String heartCount = "heart_count";
    public static final String useHeart = "use_heart";
    public static final String heart = "heart";
    public static final String item = "item";
    public static final String achievement = "archievement";
    public static final String apiDomain = "api_domain";
    public static final String invitationEvent = "invitation_event";
    public static final String invitationStates = "invitation_states";
    public static final String invitationSender = "invitation_sender";

    // Json keys.
    public static final String ids = "ids";
    public static final String templates = "templates";
    public static final String feeds = "feeds";
    public static final String storyFeed = "story_feed";
    public static final String feedType = "feed_type";
    /**
     * A format template rather than a plain key: String.format(scoresFormat, "stage1") gives
     * "scores[stage1]".
     */
    public static final String scoresFormat = "scores[%s]";
    public static final String accept = "accept";
    public static final String currentHeart = "current_heart";
    public static final String updateResult = "update_result";
    public static final String defaultValue = "DEFAULT";
    /**
     * Unlike ids, the trailing "[]" is part of the name itself, so callers use it as is without
     * formatting.
     */
    public static final String idsArray = "ids[]";
    public static final String friendsCacheExpireIn = "friends_cache_expire_in";
    public static final String serverTime = "server_time";
    /**
     * SharedPreferenceCache.encryptWithUserId reads this key from the cached leaderboard-me JSON
     * and uses its string form as the encryption key. If the key is absent, JSONObject.get throws,
     * the JSONException is logged, and that method returns null.
     */
    public static final String userId = "user_id";

    // Json keys.
    public static final String publicData = "public_data";
    public static final String privateData = "private_data";
    public static final String data = "data";
    public static final String score = "score";
    public static final String leaderboardKey = "leaderboard_key";
}
