package kr.co.sysavan.sspatcher;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Calendar;

/**
 * 패치화면에 들어가는 이벤트항목을 정의한다.
 * 여기서는 항목의 이름, 이벤트시작날자,이벤트마감날자,url, 노출수, 종료단추류형, 표시여부을 보관한다.
 */

public final class PatchEvent {

    // 이벤트화면의 속성자료를 형성하기 위한 키값들이다.
    public static final String EVENT_ID = "event_id";
    public static final String START_DATE = "start_date";
    public static final String END_DATE = "end_date";
    public static final String TIMEZONE = "timezone";
    public static final String LANGUAGE = "language";
    public static final String RUN_INSTALLED_APP = "run_installed_app";
    public static final String CHECK_SCHEME = "check_scheme";
    public static final String INSTALLED = "installed";
    public static final String PAID = "paid";

    // 이미지화면의 속성자료를 형성하기 위한 키값들이다.
    public static final String IMAGE = "image";
    public static final String OK_BUTTON = "ok_btn";
    public static final String CLOSE_BUTTON = "close_btn";
    public static final String OK_RECT = "ok_rect";
    public static final String CLOSE_RECT = "close_rect";
    public static final String URL = "url";
    public static final String URL_IN_APP = "url_in_app";
    public static final String EXPOSE = "expose";
    public static final String TYPE = "type";
    public static final String TIMES = "times";
    public static final String PERIOD = "period";
    public static final String UNTIL_OK = "until_ok";
    public static final String VALUE = "value";

    // 이벤트화면의 속성자료를 형성하기 위한 키값들이다.
    public static final String DIALOG = "dialog";
    public static final String DIALOG_TYPE = "type";
    public static final String ALERT = "alert";
    public static final String TITLE = "title";
    public static final String MESSAGE = "message";
    public static final String DIALOG_OK_BUTTON = "ok_btn";
    public static final String DIALOG_CLOSE_BUTTON = "close_btn";

    // 이벤트조건의 속성자료를 형성하기 위한 키값들이다.
    public static final String CONDITION = "condition";

    final SSPatcher patcher;

    /**
     * 이벤트 이름
     */
    public String eventId;
    /**
     * 이벤트 시작날자
     */
    public String startDate;
    /**
     * 이벤트 마감날자
     */
    public String endDate;
    public String resultUrl;
    public int times;
    public Boolean urlInApp;
    public ExpireType expireType;
    public EventAction action;
    public String scheme;
    public String schemeCondition;
    public String paidCondition;
    public boolean runInstalledApp;

    public PatchEvent(SSPatcher patcher) {
        this.patcher = patcher;
    }

    /**
     * 이벤트 보관자료를 기록한다.
     * @param value - 조작대상값
     */
    private void saveEvent(String value) {
        // Wall-clock milliseconds. shouldShow compares this stored time with currentTime plus one
        // hour.
        long now = System.currentTimeMillis();

        // 그전에 보관된 자료가 있는가를 확인한다.
        String sql = String.format("SELECT _event_id, _data, _attime FROM %s WHERE _event_id=?", EventDatabaseHelper.getEventTableName());
        SQLiteDatabase db = patcher.dbHelper.getWritableDatabase();
        Cursor cs = db.rawQuery(sql, new String[] { String.valueOf(eventId) });
        // The existence check decides between UPDATE and INSERT, so each event id has one row.
        // Both statements take their parameters in the order data, time, id.
        boolean exist = cs.getCount() != 0;
        cs.close();

        // 있으면 갱신하고 없으면 추가한다.
        db.execSQL(exist ? String.format("UPDATE %s SET _data = ?, _attime = ? WHERE _event_id=?", EventDatabaseHelper.getEventTableName())
                : String.format("INSERT INTO %s (_data, _attime, _event_id) VALUES (?, ?, ?)", EventDatabaseHelper.getEventTableName()),
                new Object[] { String.valueOf(value), String.valueOf(now), String.valueOf(eventId) });
        db.close();
    }

    /**
     * 이벤트 보관자료를 갱신한다.
     */
    public final void updateCount() {
        String value = null;
        switch (expireType) {
            // 노출수를 1 줄여 보관한다.
            case Times:
                // Stores one less than times (the count left, as shouldShow read it), so a stored
                // count of 0 or below hides the event.
                value = String.valueOf(times - 1);
                break;
            // 행위시간을 보관한다.
            case Period:
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.HOUR_OF_DAY, times);
                value = String.format("%04d%02d%02d%02d%02d%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                        calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
                break;
            // 멈춤을 보관한다.
            case UntilOk:
                // "0" keeps an UntilOk event showing. onOk later stores "1", which hides it.
                value = "0";
                break;
        }
        saveEvent(value);
    }

    /**
     * 이벤트를 아직 노출할수 있는가를 돌려준다.
     * @param currentTime - 현재까지의 시간
     * @param forceShow - 강제현시여부
     * @return 노출할수 있으면 true, 아니면 false
     */
    public final boolean shouldShow(final long currentTime, final boolean forceShow) {

        //url scheme 이 설치되어있는지 검사한다.
        if (!TextUtils.isEmpty(scheme) && patcher.application != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));

                boolean installed = !patcher.application.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
                Logger.logDebug("sspatcher", "CheckUrlScheme : " + scheme + " -> installed : " + installed);

                //설치여부조건이 있으면 검사한다.
                if (!"both".equalsIgnoreCase(schemeCondition) && !"installed".equalsIgnoreCase(schemeCondition) == installed)
                    return false;

                // With runInstalledApp, the installed scheme replaces resultUrl.
                if (installed && runInstalledApp)
                    resultUrl = scheme;
            } catch (Exception e) {
                // If the lookup throws, the scheme condition is skipped.
                Logger.logError("sspatcher", "CheckUrlScheme Exception", e);
            }
        }

        //유료사용자조건이 있으면 검사한다.
        if (!TextUtils.isEmpty(paidCondition) && !"both".equalsIgnoreCase(paidCondition) && !"paid".equalsIgnoreCase(paidCondition) == AppProperties.isPaidUser(patcher.application))
            return false;

        Calendar calendar = Calendar.getInstance();
        // yyyyMMddHHmmss read as a number, so numeric order equals time order. startDate and
        // endDate must use the same 14-digit form; a non-numeric one throws NumberFormatException
        // here.
        String now = String.format("%04d%02d%02d%02d%02d%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
        long nowValue = Long.parseLong(now);

        long startDateValue = Long.parseLong(startDate);
        if (nowValue < startDateValue)
            return false;

        long endDateValue = Long.parseLong(endDate);
        // Both ends of the window are inclusive.
        if (endDateValue < nowValue) {
            return false;
        }

        // A forced show skips only the stored-record checks below, not the conditions above.
        if (forceShow) {
            return true;
        }

        // 그전에 보관된 자료가 있는가를 확인한다.
        String sql = String.format("SELECT _event_id, _data, _attime FROM %s WHERE _event_id=?", EventDatabaseHelper.getEventTableName());
        SQLiteDatabase db = patcher.dbHelper.getReadableDatabase();
        Cursor cs = db.rawQuery(sql, new String[] { String.valueOf(eventId) });
        String value = null;
        String atTime = null;

        // 자료가 있다면 이용중이다.
        if (cs.getCount() != 0) {
            cs.moveToFirst();
            value = cs.getString(1);
            atTime = cs.getString(2);
        }
        cs.close();
        db.close();

        // A value that fails to parse leaves parsedValue at 0. If value parses but atTime does not,
        // lastTime also stays 0.
        long parsedValue = 0;
        // 마지막으로 기록된 시간
        long lastTime = 0;
        try {
            parsedValue = Long.parseLong(value);
            lastTime = Long.parseLong(atTime);
        } catch (NumberFormatException e) {
            parsedValue = 0;
        }

        // 자료가 없다면 처음으로 진입한 경우라는 의미로 받아들인다.
        if (value == null && atTime == null) {
            return true;
        }

        // 1시간내에 다시 진입하는 경우는 정책에 관계 없이 보여주지 않는다.
        long start = 3600000 + lastTime;
        if (start >= currentTime) {
            return false;
        }

        // 형태에 따라 달리 처리한다.
        switch (expireType) {
            // 노출수가 1이상이 아니면 보여주지 않는다.
            case Times:
                if (parsedValue <= 0)
                    return false;
                // The count left, so updateCount stores one less each time.
                times = (int) parsedValue;
                break;
            // 현재시간이 설정한 시간보다 크지 않으면 보여주지 않는다.
            case Period:
                // The stored value uses the same yyyyMMddHHmmss form as nowValue.
                if (nowValue <= parsedValue)
                    return false;
                break;
            // 버튼을 누르지 않은 경우는 진입할때마다 노출시킨다.
            case UntilOk:
                // Only a stored "0" shows, so once onOk has stored "1" the event stays hidden.
                if (parsedValue != 0)
                    return false;
                break;
        }

        return true;
    }

    /**
     * 확인단추를 눌렀을때 처리를 한다.
     */
    public final void onOk() {
        // Stores "1" whatever the expireType. For Times this still allows a display, and for
        // Period it is below any current time.
        saveEvent("1");
        WebLogManager.getInstance().logEventWithExtras("patcher_event", "event_id", eventId, "button", "ok");
    }

    /**
     * 닫기단추를 눌렀을때 처리를 한다.
     */
    public final void onClose() {
        // Only logs the close. The stored display data stays unchanged.
        WebLogManager.getInstance().logEventWithExtras("patcher_event", "event_id", eventId, "button", "close");
    }
}
