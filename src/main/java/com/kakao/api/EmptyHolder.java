/*
 * Declares an empty package-private final class with no members.
 */
package com.kakao.api;

final class EmptyHolder {
}
