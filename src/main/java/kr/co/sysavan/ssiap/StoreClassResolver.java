/*
 * Lets a store provider switch to a UnifiedStore activity when the app declares one; otherwise it
 * returns null, so the caller falls back to its own class.
 */
package kr.co.sysavan.ssiap;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

final class StoreClassResolver
{
    // Returns the UnifiedStore activity class only when exactly one matching activity is declared
    static Class<?> resolveUnifiedStoreClass(final Context context) {
        final Intent intent = new Intent();
        intent.setClassName(context, "kr.co.sysavan.ssiap.UnifiedStore");
        Class<?> clazz;
        // Only activities that match MATCH_DEFAULT_ONLY count, and a declared class that fails to
        // load also yields null.
        if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() == 1) {
            try {
                clazz = Class.forName("kr.co.sysavan.ssiap.UnifiedStore");
            }
            catch (Exception ex) {
                clazz = null;
            }
        }
        else {
            clazz = null;
        }
        return clazz;
    }
}
