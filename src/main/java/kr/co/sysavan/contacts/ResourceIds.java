/*
 * Empty final class that declares no fields or methods.
 */
package kr.co.sysavan.contacts;

public final class ResourceIds {
}
