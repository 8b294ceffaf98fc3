/*
 * Holds one fixed integer constant, ic_launcher, used as a drawable id.
 */
package kr.co.sysavan.contacts;

public final class DrawableIds {
  public static final int ic_launcher = 2130837535;
}
