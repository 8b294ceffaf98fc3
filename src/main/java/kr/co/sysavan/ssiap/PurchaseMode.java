/*
 * Names the kind of request; PurchaseStateHandler branches on it.
 */
package kr.co.sysavan.ssiap;

public enum PurchaseMode {
    None, 
    Purchase, 
    RestoreAllFromMarket, 
    RestoreAllFromSSServer, 
    Consume;
}
