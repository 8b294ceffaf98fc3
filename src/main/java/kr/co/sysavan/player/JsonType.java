/*
 * Kinds of JSON value JsonWrapper distinguishes: object, array or any other value.
 */
package kr.co.sysavan.player;

public enum JsonType {
  JsonObject,
  JsonArray,
  Value;
  
}
