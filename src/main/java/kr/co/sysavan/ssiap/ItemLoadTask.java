package kr.co.sysavan.ssiap;

import java.util.ArrayList;

import kr.co.sysavan.sspatcher.SSAsyncTask;

/**
 * Loads the item uids that the SS server restores for the app and users (RestoreApi.fetchRestoredItems) and hands
 * them to the listener once the task finishes.
 */
final class ItemLoadTask extends SSAsyncTask
{
    private final String appCode;
    private final ItemLoadListener listener;
    private final boolean isTestMode;
    private final String[] userIds;
    
    ItemLoadTask(final boolean isTestMode, final String appCode, final String[] userIds, final ItemLoadListener listener) {
        this.isTestMode = isTestMode;
        this.appCode = appCode;
        this.userIds = userIds;
        this.listener = listener;
    }
    
    private ArrayList<String> loadItems() {
        return RestoreApi.fetchRestoredItems(this.isTestMode, this.appCode, this.userIds);
    }
    
    private void deliverResult(final ArrayList<String> list) {
        this.listener.onItemsLoaded(list);
    }
    
    @Override
    protected final Object doInBackground(final Object... params) {
        return RestoreApi.fetchRestoredItems(this.isTestMode, this.appCode, this.userIds);
    }
    
    @Override
    protected final void onPostExecute(final Object result) {
        // The value returned by doInBackground arrives here; the listener gets whatever fetchRestoredItems
        // returned, unchanged.
        final ArrayList<String> list = (ArrayList<String>)result;
        this.listener.onItemsLoaded(list);
    }
}
