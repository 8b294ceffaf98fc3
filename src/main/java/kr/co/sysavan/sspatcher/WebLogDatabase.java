/*
 * Opens the SQLite file ssweblog.db and creates its single weblog table, where each queued log row
 * keeps a status text and its JSON data. Rows carry no key column, so callers address them by
 * SQLite's implicit _rowid_. Other classes get the table name through getTableName.
 */
package kr.co.sysavan.sspatcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class WebLogDatabase extends SQLiteOpenHelper {
	private final static String DATABASE_NAME = "ssweblog.db";
	private final static String TABLE_NAME = "weblog";
	private final static int DATABASE_VERSION = 1;

	public WebLogDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		String queryString = String
				.format("CREATE TABLE %s ( _status TEXT, _data TEXT );",
						TABLE_NAME);
		db.execSQL(queryString);
	}

	@Override
	public final void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXIST " + TABLE_NAME);
		onCreate(db);
	}
}
