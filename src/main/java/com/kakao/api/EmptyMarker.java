/*
 * An empty final class with no members; nothing can extend it.
 */
package com.kakao.api;

public final class EmptyMarker {
}
