/*
 * Log verbosity levels handed to KakaoLogger through KakaoApi.setLogLevel.
 */
package com.kakao.api;

public enum LogLevel {
    Verbose, Debug, Info, Warn, Error, Release;
}
