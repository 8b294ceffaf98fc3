/*
 * Finishes one log upload: given the HTTP response for the batch of rows from startRowId to
 * endRowId, it deletes those rows or puts them back in the queue, then clears the manager's
 * sendingLogs flag so the next upload can start.
 */
package kr.co.sysavan.sspatcher;

import android.database.sqlite.SQLiteDatabase;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

final class LogSendHandler implements ResponseHandler<Boolean> {
	private final int startRowId;
	private final int endRowId;
	final WebLogManager manager;

	LogSendHandler(WebLogManager manager, int startRowId, int endRowId) {
		this.manager = manager;
		this.startRowId = startRowId;
		this.endRowId = endRowId;
	}

	/**
	 * A null response, as passed after a failed request, counts as 404, so only 200 and 206 delete
	 * the rows; any other code resets them to 'queueing' so a later batch sends them again.
	 */
	private Boolean updateQueueStatus(HttpResponse httpResponse) {
		int statusCode = 404;
		if (httpResponse != null)
			statusCode = httpResponse.getStatusLine().getStatusCode();

		final String updateSql = (statusCode == 200 || statusCode == 206) ? String
				.format("DELETE FROM %s "
						+ "WHERE _rowid_ >= %d and _rowid_ <= %d",
						WebLogDatabase.getTableName(), startRowId, endRowId)
				: String.format("UPDATE %s SET _status = 'queueing' "
						+ "WHERE _rowid_ >= %d and _rowid_ <= %d",
						WebLogDatabase.getTableName(), startRowId, endRowId);

		synchronized (WebLogManager.getInstance()) {
			SQLiteDatabase db = manager.dbHelper.getWritableDatabase();
			db.execSQL(updateSql);
			db.close();

			manager.sendingLogs = false;
		}

		return null;
	}

	@Override
	public final Boolean handleResponse(HttpResponse response) {
		return updateQueueStatus(response);
	}
}
