package kr.co.sysavan.ssiap;

import java.util.ArrayList;

import kr.co.sysavan.sspatcher.SSAsyncTask;

/**
 * Loads a string list through RestoreApi.fetchRestoredItems and hands it to the listener once the task
 * finishes.
 */
final class ItemLoadTask extends SSAsyncTask
{
    private final String userId;
    private final ItemLoadListener listener;
    private final boolean includeHistory;
    private final String[] productIds;
    
    ItemLoadTask(final boolean includeHistory, final String userId, final String[] productIds, final ItemLoadListener listener) {
        this.includeHistory = includeHistory;
        this.userId = userId;
        this.productIds = productIds;
        this.listener = listener;
    }
    
    private ArrayList<String> loadItems() {
        return RestoreApi.fetchRestoredItems(this.includeHistory, this.userId, this.productIds);
    }
    
    private void deliverResult(final ArrayList<String> list) {
        this.listener.onItemsLoaded(list);
    }
    
    @Override
    protected final Object doInBackground(final Object... array) {
        return RestoreApi.fetchRestoredItems(this.includeHistory, this.userId, this.productIds);
    }
    
    @Override
    protected final void onPostExecute(final Object o) {
        // The value returned by doInBackground arrives here; the listener gets whatever fetchRestoredItems
        // returned, unchanged.
        final ArrayList<String> list = (ArrayList<String>)o;
        this.listener.onItemsLoaded(list);
    }
}
