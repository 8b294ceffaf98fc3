/*
 * Runs on SSGameIAP's message queue with the product map the store loaded and forwards each
 * product to SSGameIAP_ProductInfoResult. For every entry it turns priceMicros into a two-decimal
 * price string, uses empty strings for a missing description or an unparseable price, and adds the
 * country of the default locale. Nothing is reported when loading failed or the map is null.
 */
package kr.co.sysavan;

import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import kr.co.sysavan.ssiap.ItemInfoRecord;

final class IapProductInfoTask implements Runnable {
    final IapProductsCallback owner;
    private final Map<String, ItemInfoRecord> products;
    private final boolean success;

    IapProductInfoTask(IapProductsCallback owner, boolean success, Map<String, ItemInfoRecord> products) {
        this.owner = owner;
        this.success = success;
        this.products = products;
    }

    @Override
    public final void run() {
        if (!success || products == null) return;

        Iterator<String> iter = products.keySet().iterator();
        while (iter.hasNext()) {
            String itemId = iter.next();
            ItemInfoRecord info = products.get(itemId);

            String itemPrice = "";
            if (TextUtils.isEmpty(info.priceMicros) == false) {
                try {
                    // Micros are millionths of the currency unit, so "1990000" becomes 1.99 and is
                    // formatted as "1.99"; String.format uses the default locale, so the separator
                    // may be a comma.
                    double p = Double.parseDouble(info.priceMicros) / 1000000.0;
                    itemPrice = String.format("%.2f", p);
                } catch (NumberFormatException e) {
                    Log.e("SSGameIAP", "", e);
                }
            }

            String description = "";
            if (TextUtils.isEmpty(info.description) == false) {
                description = info.description;
            }

            String countryCode = Locale.getDefault().getCountry();

            SSGameIAP.SSGameIAP_ProductInfoResult(itemId, info.title, info.price, itemPrice, description, countryCode);

        }
    }
}
