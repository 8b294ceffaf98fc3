/*
 * Creates the version-1 schema of ssiapforalipay.db: history keyed by _id alone, and purchased
 * keyed by _id and userId together, so each user has at most one purchased row per _id.
 */
package kr.co.sysavan.ssiap;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens ssiapforalipay.db: the order history and the purchased products, both per user.
 */
final class PurchaseDbHelper extends SQLiteOpenHelper {
	final PurchaseDatabase owner;

	PurchaseDbHelper(PurchaseDatabase owner, Context context) {
		super(context, "ssiapforalipay.db", null, 1);
		this.owner = owner;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE history (_id TEXT PRIMARY KEY, userId TEXT, productId TEXT, payload TEXT)");
		db.execSQL("CREATE TABLE purchased (_id TEXT, userId TEXT, quantity INTEGER, expired TEXT, PRIMARY KEY (_id, userId))");
	}

	/**
	 * With the version fixed at 1, there is no upgrade to run.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
