package com.dalvovia.adss.common;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ASC_CommonUtil {

  /**
   * Builds "yyyy-MM-dd HH:mm:ss" in the JVM default time zone. Month, day, hour, minute and second
   * are zero-padded to two digits, but the year is not padded.
   */
  public static String composeDateYYYYMMDD(Date a_dtDate) throws Exception {

    GregorianCalendar dt_CurrentTime = new GregorianCalendar();
    dt_CurrentTime.setTime(a_dtDate);

    String str_date = String.valueOf(dt_CurrentTime.get(Calendar.YEAR));
    // Calendar.MONTH is zero-based, so a value of 2 becomes "03".
    String str_month = String.valueOf(dt_CurrentTime.get(Calendar.MONTH) + 1);
    int month = Integer.parseInt(str_month);
    if (month < 10) {
      str_month = "0" + str_month;
    }
    str_date = str_date + "-" + str_month;

    String strday = String.valueOf(dt_CurrentTime.get(Calendar.DAY_OF_MONTH));
    int day = Integer.parseInt(strday);
    if (day < 10) {
      strday = "0" + strday;
    }
    str_date = str_date + "-" + strday;

    // HOUR_OF_DAY runs from 0 to 23, giving a 24-hour clock. An hour of 7 becomes "07".
    String strhours = String.valueOf(dt_CurrentTime.get(Calendar.HOUR_OF_DAY)).trim();
    int hours = Integer.parseInt(strhours);
    if (hours < 10) {
      strhours = "0" + strhours;
    }
    str_date = str_date + " " + strhours;

    String strminutes = String.valueOf(dt_CurrentTime.get(Calendar.MINUTE)).trim();
    int minutes = Integer.parseInt(strminutes);
    if (minutes < 10) {
      strminutes = "0" + strminutes;
    }
    str_date = str_date + ":" + strminutes;

    String strsec = String.valueOf(dt_CurrentTime.get(Calendar.SECOND)).trim();
    int sec = Integer.parseInt(strsec);
    if (sec < 10) {
      strsec = "0" + strsec;
    }
    str_date = str_date + ":" + strsec;

    return str_date;
  }

  /**
   * Rounds half up with Math.round after scaling. For example, 1536 bytes with 2 places gives 1.5,
   * and 1000 bytes with 2 places gives 97.65625, rounded to 98, so 0.98. A negative place count
   * rounds to tens, hundreds and so on.
   */
  public static double convertBytesToKB(int a_iByteCount, int a_iDecimalPlaces) throws Exception {
    /*
      a_iByteCount is the number of bytes
      a_iDecimalPlaces is the number of decimal places to round the result to */
    double d_value = a_iByteCount * (1.0 / 1024.0);
    double d_point = Math.pow(10, a_iDecimalPlaces);
    d_value = d_value * d_point;
    double d_tmp = Math.round(d_value);
    return d_tmp / d_point;
  }
}
