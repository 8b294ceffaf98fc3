/*
 * Holds two fixed integer constants used as string resource ids.
 */
package kr.co.sysavan.contacts;

public final class StringIds {
  public static final int hello = 2131099712;
  public static final int ssutils_app_name = 2131099713;
}
