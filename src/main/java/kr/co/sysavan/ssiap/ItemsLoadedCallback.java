/*
 * Receives a success flag and item details keyed by product id.
 */
package kr.co.sysavan.ssiap;

import java.util.Map;

public interface ItemsLoadedCallback {
    void onItemsLoaded(boolean success, Map<String, ItemInfoRecord> details);
}
