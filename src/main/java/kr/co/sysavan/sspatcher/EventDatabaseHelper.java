/*
 * Opens the SQLite file sspatcher.db at schema version 2 and defines its one event table of three
 * text columns: event id, data and time. An upgrade from any older version drops that table and
 * creates it again, so the rows stored before the upgrade are lost.
 */
package kr.co.sysavan.sspatcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class EventDatabaseHelper extends SQLiteOpenHelper {

	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;
	public static final int TYPE_4 = 4;

	private static final int DATABASE_VERSION = 2;
	private static final String DATABASE_NAME = "sspatcher.db";
	private static final String TABLE_EVENT = "event";

	public EventDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static String getEventTableName() {
		return TABLE_EVENT;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		String CREATE_EVENT_TABLE = String.format(
				"CREATE TABLE %s ( _event_Id TEXT, _data TEXT, _attime TEXT );", EventDatabaseHelper.TABLE_EVENT);
		db.execSQL(CREATE_EVENT_TABLE);
	}

	@Override
	public final void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping first lets the CREATE TABLE in onCreate run without a table-exists error.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENT);
		onCreate(db);
	}
}
