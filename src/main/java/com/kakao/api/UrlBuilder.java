/*
 * Builds request URLs by concatenation: path helpers form "/module/name", "/name" or a
 * ".json"-suffixed variant, and a domain helper puts a base URL in front. Auth, API and story-host
 * URLs use fixed ApiEndpoints constants. buildGameApiUrl reads a stored domain, so
 * SharedPreferenceCache.initInstance must run first, or getInstance returns null and the call
 * throws NullPointerException.
 */
package com.kakao.api;

final class UrlBuilder {

    /**
     * No slash is added between domain and path, so the path must start with "/", as every path
     * helper here produces.
     */
    private static String prependAuthDomain(String path) {
        return String.format("%s%s", ApiEndpoints.AUTH_BASE_URL, path);
    }

    private static String buildAuthJsonUrl(String module, String name) {
        return prependAuthDomain(buildJsonPath(module, name));
    }

    private static String buildAuthJsonPath(String name) {
        return prependAuthDomain(buildJsonSuffixPath(name));
    }

    private static String buildApiJsonUrl(String module, String name) {
        return buildApiUrl(buildJsonPath(module, name));
    }

    private static String buildApiJsonPath(String name) {
        return buildApiUrl(buildJsonSuffixPath(name));
    }

    private static String buildOAuthApiUrl(String name) {
        return prependAuthDomain(buildPath("oauth", name));
    }

    static String buildApiUrl(String path) {
        return String.format("%s%s", ApiEndpoints.API_BASE_URL, path);
    }

    private static String buildHostSlashUrl(String name) {
        return buildHostUrl(buildSlashPath(name));
    }

    static String buildJsonPath(String module, String name) {
        return String.format("/%s/%s.%s", module, name, ApiParams.json);
    }

    static String buildJsonSuffixPath(String name) {
        return String.format("/%s.%s", name, ApiParams.json);
    }

    static String buildSlashPath(String name) {
        return String.format("/%s", name);
    }

    static String buildPath(String module, String name) {
        return String.format("/%s/%s", module, name);
    }

    static String buildHostUrl(String path) {
        return String.format("%s%s", ApiEndpoints.UP_STORY_URL, path);
    }

    /**
     * When no domain is stored, getLeaderBoardApiDomain falls back to GAME_API_V1_URL.
     */
    static String buildGameApiUrl(String path) {
        return String.format("%s%s",
                SharedPreferenceCache.getInstance().getLeaderBoardApiDomain(), path);
    }

    /**
     * getLeaderboardDomain is static, so calling it through a null getInstance() does not throw
     * and this works before initInstance.
     */
    static String buildLeaderboardUrl(String path) {
        return String.format("%s%s", SharedPreferenceCache.getInstance().getLeaderboardDomain(), path);
    }

    static String buildLeaderBoardApiUrl(String path) {
        return String.format("%s%s", SharedPreferenceCache.getInstance().getDefaultLeaderBoardDomain(), path);
    }

    static String buildOAuthTokenUrl() {
        return prependAuthDomain(buildPath("oauth", "token"));
    }
}
