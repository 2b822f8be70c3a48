/*
 * Converts between Date values and text in the fixed pattern yyyy-MM-dd HH:mm:ss, and reads, adds
 * to or sets single calendar fields, with every calculation done in UTC. The shared dateFormat and
 * each per-call Calendar both use DEFAULT_TIMEZONE, so strings, field values and week numbers
 * agree with one another. The week helpers treat Monday as the first day of the week. They map a
 * date to its week number, and a week number of the current year back to that week's Monday or
 * Sunday at midnight.
 */
package com.caltelor.android_library.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {


    public final static TimeZone DEFAULT_TIMEZONE = TimeZone.getTimeZone("UTC");
	

	public final static String TAG = "DateUtil";


	/**
	 * 　ISO8601ベースのフォーマット.
	 */
	public final static String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public final static DateFormat dateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT);

    static {
        // Runs once at class load so that parse and format read the pattern's fields as UTC rather
        // than in the device zone.
        dateFormat.setTimeZone(DEFAULT_TIMEZONE);
    }

    /**
     * 日付文字列を日付型に変換する
     *
     * @param sDate 日付文字列
     * @return 日付(nullの場合、変換失敗)
     */
    public static Date getDateFromString(String sDate) {

        Date date;

        try {
            date = dateFormat.parse(sDate);
        } catch (ParseException e) {

            // On a ParseException the stack trace is written through the project Log wrapper and
            // null is returned, so callers must check for null.
            StringWriter sw = new StringWriter();

            e.printStackTrace(new PrintWriter(sw));

            String exceptionAsString = sw.toString();

            Log.e(TAG, exceptionAsString);

            date = null;
        }

        return date;
    }

    /**
     * 日付型を日付文字列に変換する
     *
     * @param date 日付
     * @return 日付文字列
     */
    public static String getStringFromDate(Date date) {
        return dateFormat.format(date);
    }


    /**
     * 日付要素を加算した新しい日付型を作成する
     *
     * @param date      　日付
     * @param item      　加算する要素
     * @param plusValue 　加算する値
     * @return 加算済みの日付
     */
    public static Date getDateAdded(final Date date, final int item, final int plusValue) {

        final Calendar calFromDate = Calendar.getInstance(DEFAULT_TIMEZONE);

        calFromDate.setTime(date);

        // Calendar.add carries into larger fields: adding 90 to Calendar.MINUTE at 23:00 gives
        // 00:30 on the next day, and a negative value subtracts.
        calFromDate.add(item, plusValue);

        return calFromDate.getTime();
    }

    /**
     * 日付の要素を変更した新しい日付型を作成する
     *
     * @param date 　日付
     * @param item 　変更する要素
     * @param val  　変更する値
     * @return 変更済みの日付
     */
    public static Date getDateModified(final Date date, final int item, final int val) {

        final Calendar calFromDate = Calendar.getInstance(DEFAULT_TIMEZONE);

        calFromDate.setTime(date);

        // The Calendar is lenient by default, so an out-of-range value rolls over: setting
        // HOUR_OF_DAY to 25 yields 01:00 on the following day.
        calFromDate.set(item, val);

        return calFromDate.getTime();
    }

    /**
     * 日付型の要素の値を取り出す
     *
     * @param date 　日付
     * @param item 　時,分等ロケール単位
     * @return 要素の値
     */
    public static int getDateItemValue(final Date date, final int item) {

        final Calendar calFromDate = Calendar.getInstance(DEFAULT_TIMEZONE);

        calFromDate.setTime(date);

        // Fields are read in UTC, so HOUR_OF_DAY can differ from the device's local hour.
        return calFromDate.get(item);
    }

    /**
     * 現在の日付からその年の週番号を求める
     *
     * @return 週番号
     */
    public static int getCurrentWeekNum() {
        final Date today = new Date();
        return getWeekNumFromDate(today);
    }


    /**
     * 日付からその年の週番号を求める
     *
     * @param currentDate 日付
     * @return 週番号
     */
    public static int getWeekNumFromDate(final Date currentDate) {

        final Calendar cal = Calendar.getInstance(DEFAULT_TIMEZONE);

        cal.setFirstDayOfWeek(Calendar.MONDAY);

        // The format-and-parse round trip keeps only the whole seconds of the given time before
        // the week is read.
        String sToday = dateFormat.format(currentDate);

        try {
            cal.setTime(dateFormat.parse(sToday));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Weeks start on Monday, and how many days the first week needs comes from the default
        // locale's calendar.
        return cal.get(Calendar.WEEK_OF_YEAR);
    }


    /**
     * その年の指定週の開始日時を取得
     * 　　指定週の月曜日、00:00:00
     *
     * @return 開始日時
     */
    public static Date getWeekStartDateFromWeekNum(final int week) {

        final Calendar cal = Calendar.getInstance(DEFAULT_TIMEZONE);

        cal.setFirstDayOfWeek(Calendar.MONDAY);
        // Setting DAY_OF_WEEK and WEEK_OF_YEAR makes the calendar resolve the date from the week
        // within the current year rather than from the current day of month.
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        cal.set(Calendar.WEEK_OF_YEAR, week);
        // Hour 0, with minutes, seconds and milliseconds cleared, gives midnight UTC.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.clear(Calendar.MINUTE);
        cal.clear(Calendar.SECOND);
        cal.clear(Calendar.MILLISECOND);

        return cal.getTime();
    }


    /**
     * その年の指定週の終了日時を取得
     * 　　指定週の日曜日、00:00:00
     *
     * @return 終了日時
     */
    public static Date getWeekEndDateFromWeekNum(final int week) {

        final Calendar cal = Calendar.getInstance(DEFAULT_TIMEZONE);

        cal.setFirstDayOfWeek(Calendar.MONDAY);
        // With Monday as the first day, Sunday is the week's last day. The result is that Sunday
        // at 00:00 UTC, so times later on the Sunday fall after it.
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        cal.set(Calendar.WEEK_OF_YEAR, week);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.clear(Calendar.MINUTE);
        cal.clear(Calendar.SECOND);
        cal.clear(Calendar.MILLISECOND);

        return cal.getTime();
    }
}
