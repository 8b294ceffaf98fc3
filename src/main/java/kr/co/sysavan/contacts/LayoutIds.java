/*
 * Holds one fixed integer constant, main, used as a layout id.
 */
package kr.co.sysavan.contacts;

public final class LayoutIds {
  public static final int main = 2130903040;
}
