/*
 * Keeps purchase state in a local SQLite database with two tables: history, with one row per order
 * holding its product id and payload, and purchased, with one row per owned product holding
 * quantity and expiry. Rows are tied to a user id. The constructor restores the current user from
 * shared preferences, setLastUserId changes it, and the read and payload-update queries filter on
 * it. getCountableItems builds on getHistoryItems by asking PurchaseManager for each product's
 * type.
 */
package kr.co.sysavan.ssiap;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.TimeZone;

import kr.co.sysavan.ssiap.billing.BillingApi;

public final class PurchaseDatabase extends BillingApi
{
    /**
     * This column order fixes the cursor indexes used by getHistoryItems: 1 is the order id, 2 the
     * product id and 3 the payload.
     */
    private static final String[] HISTORY_COLUMNS;
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "ssiapforalipay.db";
    private static final String TABLE_HISTORY = "history";
    private static final String TABLE_PURCHASED = "purchased";
    static final String COLUMN_ID = "_id";
    static final String COLUMN_USER_ID = "userId";
    static final String COLUMN_PRODUCT_ID = "productId";
    static final String COLUMN_PAYLOAD = "payload";
    static final String PURCHASED_ID = "_id";
    static final String PURCHASED_USER_ID = "userId";
    static final String COLUMN_QUANTITY = "quantity";
    static final String COLUMN_EXPIRED = "expired";
    /**
     * getPurchasedItems reads cursor indexes in this order: 1 is the product id, 2 the quantity
     * and 3 the expiry text.
     */
    private static final String[] PURCHASED_COLUMNS;
    private PurchaseDbHelper dbHelper;
    private SQLiteDatabase database;
    private static final String PREFS_NAME = "alipaydb";
    private Context context;
    /**
     * The current user whose rows are read; while it is null, the read methods return empty lists.
     */
    private String userId;
    private static final String TAG = "DBForAlipay";
    
    public PurchaseDatabase(final Context context) {
        this.dbHelper = new PurchaseDbHelper(this, context);
        // The writable database is opened at construction and stays open until close.
        this.database = this.dbHelper.getWritableDatabase();
        // This sets UTC on the shared BillingApi formatter, so every date written or parsed
        // through it, here or elsewhere, uses UTC.
        BillingApi.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        this.context = context.getApplicationContext();
        // Restores the user id last saved by setLastUserId in an earlier run, or null if none was
        // saved.
        this.userId = this.context.getSharedPreferences("alipaydb", 0).getString("lastUserId", null);
    }
    
    synchronized void deleteHistory(final String orderId) {
        this.database.delete("history", "_id=?", new String[] { orderId });
    }
    
    private synchronized void deleteHistoryByUser(final String userId) {
        if (userId != null) {
            this.database.delete("history", "userId=?", new String[] { userId });
        }
    }
    
    private synchronized void deletePurchasedByUser(final String s) {
        if (s != null) {
            this.database.delete("purchased", "userId=?", new String[] { s });
        }
    }
    
    static {
        HISTORY_COLUMNS = new String[] { "userId", "_id", "productId", "payload" };
        PURCHASED_COLUMNS = new String[] { "userId", "_id", "quantity", "expired" };
    }
    
    private Cursor queryPurchased(final String s) {
        Cursor query;
        if (s != null) {
            query = this.database.query("purchased", PurchaseDatabase.PURCHASED_COLUMNS, "userId=?", new String[] { s }, null, null, null);
        }
        else {
            query = null;
        }
        return query;
    }
    
    @Override
    public final void close() {
        this.dbHelper.close();
    }
    
    public final void setLastUserId(final String s) {
        // Preferences are written only for a non-null id that differs from the current one, and
        // commit blocks until the value is stored. A null still clears the field, but the stored
        // id survives and comes back on the next construction.
        if (s != null && !s.equals(this.userId)) {
            final SharedPreferences.Editor edit = this.context.getSharedPreferences("alipaydb", 0).edit();
            edit.putString("lastUserId", s);
            edit.commit();
        }
        this.userId = s;
    }
    
    public final synchronized void addPurchased(final String s, final String s2, final int n, final Date date) {
        // Expiry is required because it is stored as formatted text and parsed back in
        // getPurchasedItems.
        if (date == null) {
            throw new IllegalStateException("expiredDate !");
        }
        final String format = BillingApi.dateFormat.format(date);
        final ContentValues contentValues = new ContentValues();
        // The row is filed under the current userId field with product id s2 and quantity 1.
        // replace inserts it, removing any existing row that conflicts on a unique constraint.
        contentValues.put("userId", this.userId);
        contentValues.put("_id", s2);
        contentValues.put("quantity", (Integer)1);
        contentValues.put("expired", format);
        this.database.replace("purchased", null, contentValues);
    }
    
    /**
     * Stores one order row; here the user id comes from the argument rather than the field.
     */
    public final synchronized void addHistory(final String userId, final String orderId, final String productId, final String payload) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("userId", userId);
        contentValues.put("_id", orderId);
        contentValues.put("productId", productId);
        contentValues.put("payload", payload);
        this.database.replace("history", null, contentValues);
    }
    
    @Override
    public final void updatePayload(final ItemInfo itemInfo) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("payload", itemInfo.payload);
        // Only the payload changes, and only on the matching order of the current user; if no row
        // matches, nothing is written.
        this.database.update("history", contentValues, "_id=? and userId=?", new String[] { itemInfo.orderId, this.userId });
    }
    
    public final String getUserId() {
        return this.userId;
    }
    
    @Override
    public final Collection<PurchasedItem> getPurchasedItems() {
        final ArrayList<PurchasedItem> list = new ArrayList<PurchasedItem>();
        Cursor query = null;
        // With no current user, no query runs and the result is empty.
        if (this.userId != null) {
            query = this.database.query("purchased", PurchaseDatabase.PURCHASED_COLUMNS, "userId=?", new String[] { this.userId }, null, null, null);
        }
        if (query != null) {
            while (query.moveToNext()) {
                Date date;
                try {
                    // An expiry that the shared formatter cannot parse aborts the whole read with
                    // IllegalStateException.
                    date = BillingApi.dateFormat.parse(query.getString(3));
                }
                catch (Exception ex) {
                    throw new IllegalStateException("parsing error in expired date");
                }
                list.add(new PurchasedItem(query.getString(1), query.getInt(2), date));
            }
            query.close();
        }
        return list;
    }
    
    @Override
    public final Collection<ItemInfo> getHistoryItems() {
        final ArrayList<ItemInfo> list = new ArrayList<ItemInfo>();
        if (this.userId != null) {
            final Cursor query = this.database.query("history", PurchaseDatabase.HISTORY_COLUMNS, "userId=?", new String[] { this.userId }, null, null, null);
            while (query.moveToNext()) {
                // Positions follow HISTORY_COLUMNS, and the last two ItemInfo arguments are filled
                // with empty strings.
                list.add(new ItemInfo(query.getString(1), query.getString(2), query.getString(3), "", ""));
            }
            query.close();
        }
        return list;
    }
    
    @Override
    public final ArrayList<ConsumeItem> getCountableItems() {
        final ArrayList<ConsumeItem> list = new ArrayList<ConsumeItem>();
        for (final ItemInfo itemInfo : this.getHistoryItems()) {
            // Products unknown to PurchaseManager are left out, as are products of any type other
            // than COUNTABLE_ITEM.
            final ProductInfo storeItem = PurchaseManager.getInstance().getStoreItem(itemInfo.productId);
            if (storeItem != null && storeItem.type == ProductType.COUNTABLE_ITEM) {
                list.add(new ConsumeItem(itemInfo));
            }
        }
        return list;
    }
}
