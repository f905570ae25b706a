/*
 * Converts between epoch values, Date objects and formatted strings with SimpleDateFormat in the
 * device's default time zone. Units differ: TimestampLon takes seconds, timeStamp2Date takes
 * milliseconds, and getTimeStamp returns seconds; getTimeStamp is the only instance method, so it
 * is reached through getTimestampUtil.
 */
package com.belrovio.util;

import android.widget.TextView;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

//时间戳工具类
public class TimestampUtil {

    private static TimestampUtil mTimestampUtil;

    private TimestampUtil(){}

    /**
     * Double-checked creation of the single instance, locking on the ToastUtil class object.
     */
    public static TimestampUtil getTimestampUtil(){
        if (mTimestampUtil == null) {
            synchronized (ToastUtil.class) {
                if (mTimestampUtil == null) {
                    mTimestampUtil = new TimestampUtil();
                }
            }
        }
        return mTimestampUtil;
    }


    /**
     *
     * @param Datamilli 时间戳
     * @param textView TextView
     */
    public static void TimestampLon(long Datamilli, TextView textView){
        GregorianCalendar cl = new GregorianCalendar();    //将日期显示
        // Seconds are scaled to milliseconds, so 1500000000 becomes 1500000000000.
        cl.setTimeInMillis(Datamilli *1000);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");     //格式化时间显示
        textView.setText(formatter.format(cl.getTime()));
    }


    /**
     * 将一个时间转换成时间戳
     * @param s 时间
     * @return 时间戳
     */
    public String getTimeStamp(String s) {
        // Stays null when the text does not match the year-month-day-hour-minute-second pattern
        // with Chinese unit characters.
        String res=null;
        SimpleDateFormat simpleDateFormat= new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒", Locale.CHINA);
        try {
            Date date = simpleDateFormat.parse(s);
            long ts = date.getTime();
            // Whole seconds of the millisecond value: 1000000000123 → "1000000000".
            res = String.valueOf(ts / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return res;
    }


    //String转换Date类型时间
    public static Date strToDate(String dateParam){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The ParsePosition overload returns null instead of throwing when dateParam does not
        // match yyyy-MM-dd.
        Date date = sdf.parse(dateParam, new ParsePosition(0));
        return date;
    }

    //date转换String类型时间
    public static String dateToString(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }


    /**
     * 时间戳转换成时间
     * @param timeStampMills 时间戳
     * @param formater date translate into string format
     * @return date set
     */
    public static String timeStamp2Date(long timeStampMills, String formater) {
        // null or empty falls back to hours, minutes and seconds only.
        if (formater == null || formater.isEmpty())
            formater = "HH:mm:ss";
        SimpleDateFormat format = new SimpleDateFormat(formater);
        String result = format.format(new Date(timeStampMills));
        return result;
    }

}
