/*
 * Static helpers that move dates between Date objects, epoch longs and text, and measure how long
 * ago a date was. Two text forms recur: DB_DATE_PATTERN, which is formatted and parsed in GMT, and
 * SERVER_DATE_FORMAT, which is formatted and parsed in the default zone. Many converters return
 * null for null input and log bad text instead of throwing, so callers must check for null. Apart
 * from the logger no state is shared, and each call builds its own SimpleDateFormat, which keeps
 * concurrent calls apart.
 */
package com.priralor.android.lib.dicoredb.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.AppLogger;
import unnamed.StringHelpers;

public class DIDateUtility
{
    private static AppLogger logger = new AppLogger(DIDateUtility.class);

    /**
     * Calculate Date Diff
     * @param date
     * @return
     */
    public static long DateHrDiff(Date date)
    {

        // Takes now minus the date in milliseconds and divides by 3,600,000, truncating toward
        // zero. A date 2 h 30 min ago gives 2, and a future date gives zero or a negative count.
        // date must be non-null, because the copy made here is passed to Calendar.setTime.
        Date tenantDate = convertGMTDateToLocalDate(date);
        Calendar tenantTime = Calendar.getInstance();
        tenantTime.setTime(tenantDate);

        // currMillis holds the given date's time and oldMillis holds the current time, so the
        // difference is positive for past dates.
        long currMillis = tenantTime.getTimeInMillis();
        Calendar currentCal = Calendar.getInstance();
        long oldMillis = currentCal.getTimeInMillis();

        long diffHours = (oldMillis- currMillis)
                / (60 * 60 * 1000);
        long diffMins = ((oldMillis- currMillis)%(60 * 60 * 1000))
                / (60 * 1000);

        //Log the Date Debug
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss",Locale.US);
        String oldDate = dateFormat.format(tenantTime.getTime());
        String currentDate = dateFormat.format(currentCal.getTime());

        String logString = "Date Hour Diff HH: " + diffHours +" , mm: "+diffMins +
                " , Load LatestDTTM: "+oldDate+ " , Current DTTM: "+currentDate;
        logger.logger.info(logString);

        return diffHours;
    }

    /**
     * MinuteDiff Calculate
     * @param date
     * @return
     */
    public static long DateMinDiff(Date date) {
        // Returns the minutes left over after whole hours, not the total: a date 2 h 30 min ago
        // gives 30.
        Date tenantDate = convertGMTDateToLocalDate(date);
        Calendar tenantTime = Calendar.getInstance();
        tenantTime.setTime(tenantDate);
        long currMillis = tenantTime.getTimeInMillis();
        Calendar currentCal = Calendar.getInstance();
        long oldMillis = currentCal.getTimeInMillis();

        long diffMins = ((oldMillis- currMillis)%(60 * 60 * 1000))
                / (60 * 1000);

        String logString = "Date Minute Diff mm: "+ diffMins;
        logger.logger.info(logString);

        return diffMins;
    }

    /**
     * Get the Date
     * @param date
     * @return
     */
    public static Date addDateToUTC (Date date)
    {
        // Adds the default zone's offset at that instant, DST included: at UTC+5:30 the result is
        // 19,800,000 ms later. date must be non-null.
        TimeZone tz = Calendar.getInstance().getTimeZone();
        // interested in the offset only
        int offset = tz.getOffset (date.getTime ());
        return new Date (date.getTime () + offset);
    }

    public static Date convertDBStringToDate(String date)
    {
        Date refDate = null;
        try
        {
            if (null != date)
            {
                // The quoted 'T', '-' and 'Z' are literal text, so the Z is not read as a zone and
                // the parse uses the default zone. Any exception is logged, and null is returned.
                SimpleDateFormat sdf = new SimpleDateFormat(
                        SERVER_DATE_FORMAT);
                refDate = sdf.parse(date);
            }
            else
            {
                logger.logger.info("convertDBStringToDate: Date is Null");
            }
        }
        catch (Exception e)
        {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Exception while convertDBStringToDate()");
            String logString = StringHelpers.appendException(e, stringBuilder);
            logger.logger.error(logString);
        }

        return refDate;
    }

    public static String convertDateToDBString(Date date)
    {
        String refDate = null;
        try
        {
            if (null != date)
            {
                // Writes SERVER_DATE_FORMAT in the default zone, so the text round-trips to the
                // second with convertDBStringToDate on the same device.
                SimpleDateFormat sdf = new SimpleDateFormat(
                        SERVER_DATE_FORMAT);
                refDate = sdf.format(date);
            }
            else
            {
                logger.logger.info("convertDateToDBString: Date is Null");
            }
        }
        catch (Exception e)
        {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Exception while convertDateToDBString()");
            String logString = StringHelpers.appendException(e, stringBuilder);
            logger.logger.error(logString);
        }

        return refDate;
    }

    public static Long convertDateToGMTLong(Date date, Date prevDate)
    {
        Long gmtDate = null;
        if (date != null)
        {
            Calendar cal = Calendar.getInstance();

            TimeZone dateTimeZone = TimeZone
                    .getTimeZone("GMT");
            cal.setTimeZone(dateTimeZone);
            cal.setTime(date);
            // Setting GMT changes only how the calendar reads its fields, so the result is the
            // same epoch value as date.getTime().
            gmtDate = cal.getTime().getTime();
        }
        return gmtDate;
    }

    public static String convertDateToGMTString(Date date, Date prevDate)
    {
        String refDate = null;
        if (date != null)
        {
            Calendar cal = Calendar.getInstance();

            TimeZone dateTimeZone = TimeZone
                    .getTimeZone("GMT");
            cal.setTimeZone(dateTimeZone);
            cal.setTime(date);

            // In SimpleDateFormat, S counts milliseconds, so SSSSSS pads them to six digits: 45 ms
            // becomes .000045. convertStringTOGMTDate reads this form back.
            SimpleDateFormat sdfGMT = new SimpleDateFormat(DB_DATE_PATTERN);
            sdfGMT.setTimeZone(dateTimeZone);
            refDate = sdfGMT.format(cal.getTime());

        }
        return refDate;
    }

    /**
     * Returns a copy of the given date, or null
     * @param date
     * @return
     */
    public static Date convertGMTDateToLocalDate(Date date)
    {
        Date refDate = null;
        if (date != null)
        {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            refDate = cal.getTime();
        }
        return refDate;
    }

    /**
     * Formats the date with the given pattern, or with toString() when no pattern is given
     * @param date
     * @param formate
     * @return
     */
    public static String convertGMTDateToLocalFormatter(Date date, String formate)
    {
        String refDate = null;
        if (date != null)
        {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            if (null != formate)
            {
                SimpleDateFormat sdf = new SimpleDateFormat(formate);
                refDate = sdf.format(cal.getTime());
            }
            else
            {
                refDate = cal.getTime().toString();
            }
        }
        return refDate;
    }

    /**
     * API to get Local date from GMT date
     * @param date
     * @return
     */
    public static Date convertGMTToLocalDate(Date date)
    {
        Calendar cal = Calendar.getInstance();
        if (date != null)
        {
            cal.setTime(date);
            // Setting the zone after the time leaves the instant unchanged, so this returns the
            // date's own instant, or the current time when date is null.
            cal.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        return cal.getTime();
    }

    /**
     * API to get Local date from GMT date-time
     * @param date
     * @return
     */
    public static Date convertGMTToLocalDateTime(Date date)
    {
        Date caldate=null;

        if (date != null)
        { 
            // Shifts the instant forward by the raw offset, then by the DST saving when both
            // shifted instants fall in daylight time. With a raw offset of +1 h and 1 h of DST in
            // summer, the result is 7,200,000 ms later.
            caldate = new Date();
            TimeZone tz=Calendar.getInstance().getTimeZone(); 
            // Date.getTimezoneOffset don't use.
            caldate.setTime(date.getTime()+ tz.getRawOffset());

            // Note that Java accounts for Daylight Saving Time when deciding when to offset the two time zones     
            if (tz.inDaylightTime(caldate)) { 
                Date dstDate = new Date(caldate.getTime() + tz.getDSTSavings());   

                // check to make sure we have not crossed back into Standard Time
                // this can happen in countries that use Daylight Saving Time
                if (tz.inDaylightTime(dstDate)) { 
                    caldate = dstDate; 
                }   
            }   
        }

        return caldate;
    }

    public static Date convertLongTODate(Long date)
    {
        Date refDate = null;
        if (null != date)
        {
            refDate = new Date(date);
        }
        return refDate;
    }

    public static Date convertLongTOGMTDate(Long date)
    {
        Date refDate = null;

        if (null != date)
        {
            // The GMT zone does not alter the instant, so this gives the same Date as
            // convertLongTODate, and null as well for null.
            Calendar cal = Calendar.getInstance();

            TimeZone dateTimeZone = TimeZone
                    .getTimeZone("GMT");
            cal.setTimeZone(dateTimeZone);
            cal.setTimeInMillis(date);
            refDate = cal.getTime();
        }
        return refDate;
    }

    public static Date convertStringTOGMTDate(String srcDate)
    {
        Date refDate = null;
        // Null or whitespace-only text returns null without logging. Other text must match
        // DB_DATE_PATTERN read as GMT; on a parse failure the input is logged and null is
        // returned.
        if (isValidTrimmedString(srcDate))
        {
            Calendar cal = Calendar.getInstance();
            TimeZone dateTimeZone = TimeZone
                    .getTimeZone("GMT");
            cal.setTimeZone(dateTimeZone);
            
            try
            {
                SimpleDateFormat dateFormat = new SimpleDateFormat(DB_DATE_PATTERN);
                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                Date srcVal = dateFormat.parse(srcDate);
                cal.setTime(srcVal);
                refDate = cal.getTime();
            }
            catch (ParseException e)
            {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("convertStringTOGMTDate failed for ");
                stringBuilder.append("srcDate = ").append(srcDate);
                stringBuilder.append(" Exception = ")
                        .append(e.toString());
                String logString = stringBuilder.toString();
                logger.logger.error(logString);
            }
        }
        return refDate;
    }

    /**
     * @param dateFormat
     *            the format required
     * @return
     */
    public static String getCurrentDateInFormat(String dateFormat)
    {
        String date = null;
        try
        {
            final Calendar cal = Calendar.getInstance();
            final SimpleDateFormat dateFormatter = new SimpleDateFormat(
                    dateFormat);
            // A bad pattern makes the constructor throw, which is logged with the pattern and
            // yields null. The current time is formatted in the default zone.
            date = dateFormatter.format(cal.getTime());
        }
        catch (Exception e)
        {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Couldn't get date in specified format:");
            stringBuilder.append(dateFormat);
            String logString = stringBuilder.toString();
            logger.logger.error(logString, e);
        }
        return date;
    }

    public static long getDateAsLong(Date date)
    {
        Calendar cal = Calendar.getInstance();
        if (date != null)
        {
            cal.setTime(date);
        }
        // Returns the date's epoch milliseconds, or the current time's when date is null. Setting
        // the GMT zone afterwards does not change the value.
        cal.setTimeZone(TimeZone.getTimeZone("GMT"));
        return cal.getTimeInMillis();
    }

    /**
     * Subtracts the offset that addDateToUTC adds, so at UTC-4 the date moves 14,400,000 ms later.
     * date must be non-null.
     */
    public static Date getDateToUTC (Date date)
    {
        TimeZone tz = Calendar.getInstance().getTimeZone();
        // interested in the offset only
        int offset = tz.getOffset (date.getTime ());
        return new Date (date.getTime () - offset);
    }

    public static String getGMTDateFormatter(Date date, String formate)
    {
        String refDate = null;
        if (date == null)
        {
            if (null != formate)
            {
                SimpleDateFormat sdf = new SimpleDateFormat(formate);
                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                refDate = sdf.format(new Date());
            }
            else
            {
                refDate = new Date().toString();
            }
        }
        else
        {
            if (null != formate)
            {
                SimpleDateFormat sdf = new SimpleDateFormat(formate);
                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                refDate = sdf.format(date);
            }
            else
            {
                // Moves the instant back by the default zone's offset before toString, which
                // prints in the default zone, so the clock reads as GMT: at UTC+2, 14:00 local
                // prints as 12:00.
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                TimeZone tz = TimeZone.getDefault();
                int offset = tz.getOffset(cal.getTimeInMillis());
                Long l = cal.getTimeInMillis();
                l = l - offset;
                cal.setTimeZone(TimeZone.getTimeZone("GMT"));
                cal.setTimeInMillis(l);
                refDate = cal.getTime().toString();
            }
        }
        return refDate;
    }

    public static Date getLocalDateToGMT(Date date)
    {
        Calendar cal = Calendar.getInstance();
        if (date != null)
        {
            cal.setTime(date);
        }
        // Applies the same shift as the pattern-less branch of getGMTDateFormatter: at UTC+2 the
        // result is 7,200,000 ms earlier. A null date uses the current time.
        TimeZone tz = TimeZone.getDefault();
        int offset = tz.getOffset(cal.getTimeInMillis());
        Long l = cal.getTimeInMillis();
        l = l - offset;
        cal.setTimeZone(TimeZone.getTimeZone("GMT"));
        cal.setTimeInMillis(l);
        return cal.getTime();
    }

    /*
     * Check for null or blank entries
     */
    public static boolean isValidTrimmedString(String nameStr)
    {
        boolean nameStatus = false;
        // trim() strips leading and trailing characters up to space, so "  " and "\t" count as
        // blank, while "x " is valid.
        if (null != nameStr && nameStr.trim().length() > 0)
        {
            nameStatus = true;
        }
        return nameStatus;
    }

    /**
     * Changing either pattern changes how strings already stored are read, so existing values
     * would no longer parse.
     */
    public static final String DB_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss.SSSSSS";
    public static final String SERVER_DATE_FORMAT = "yyyy'-'MM'-'dd'T'HH'-'mm'-'ss'Z'";
}
