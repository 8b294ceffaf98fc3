package com.kakao.api;

final class UrlBuilder {

    /**
     * The base is joined with no separator, so paths must start with '/', as every build*Path
     * helper here produces.
     */
    private static String prependAuthDomain(String path) {
        return String.format("%s%s", ApiEndpoints.AUTH_BASE_URL, path);
    }

    private static String buildAuthJsonUrl(String module, String s) {
        return prependAuthDomain(buildJsonPath(module, s));
    }

    private static String buildAuthJsonPath(String s) {
        return prependAuthDomain(buildJsonSuffixPath(s));
    }

    private static String buildApiJsonUrl(String module, String s) {
        return buildApiUrl(buildJsonPath(module, s));
    }

    private static String buildApiJsonPath(String s) {
        return buildApiUrl(buildJsonSuffixPath(s));
    }

    private static String buildOAuthApiUrl(String s) {
        return prependAuthDomain(buildPath("oauth", s));
    }

    static String buildApiUrl(String s) {
        return String.format("%s%s", ApiEndpoints.API_BASE_URL, s);
    }

    private static String buildHostSlashUrl(String s) {
        return buildHostUrl(buildSlashPath(s));
    }

    /**
     * Example: buildJsonPath("users", "me") gives "/users/me.json".
     */
    static String buildJsonPath(String module, String s) {
        return String.format("/%s/%s.%s", module, s, ApiParams.json);
    }

    static String buildJsonSuffixPath(String s) {
        return String.format("/%s.%s", s, ApiParams.json);
    }

    static String buildSlashPath(String s) {
        return String.format("/%s", s);
    }

    static String buildPath(String module, String s) {
        return String.format("/%s/%s", module, s);
    }

    static String buildHostUrl(String s) {
        return String.format("%s%s", ApiEndpoints.UP_STORY_URL, s);
    }

    /**
     * Dereferences SharedPreferenceCache.getInstance(), so it throws if initInstance has not run.
     */
    static String buildGameApiUrl(String s) {
        return String.format("%s%s",
                SharedPreferenceCache.getInstance().getLeaderBoardApiDomain(), s);
    }

    /**
     * Calls a static method through getInstance(), so a null instance does not throw here; it only
     * logs the uninitialized warning.
     */
    static String buildLeaderboardUrl(String s) {
        return String.format("%s%s", SharedPreferenceCache.getInstance().getLeaderboardDomain(), s);
    }

    static String buildLeaderBoardApiUrl(String s) {
        return String.format("%s%s", SharedPreferenceCache.getInstance().getDefaultLeaderBoardDomain(), s);
    }

    /**
     * Builds "/oauth/token" on the auth base URL.
     */
    static String buildOAuthTokenUrl() {
        return prependAuthDomain(buildPath("oauth", "token"));
    }
}
