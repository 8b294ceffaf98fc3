/*
 * Declares an empty final class with no fields or methods.
 */
package kr.co.sysavan.ssiap;

public final class PluginPlaceholder {}
