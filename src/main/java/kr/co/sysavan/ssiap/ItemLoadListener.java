/*
 * Callback interface that receives the list of restored item ids once loading finishes.
 */
package kr.co.sysavan.ssiap;

import java.util.ArrayList;

public interface ItemLoadListener
{
    void onItemsLoaded(ArrayList<String> restoredIds);
}
