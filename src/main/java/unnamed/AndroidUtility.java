/*
 * Static helpers for an Android app: typed preference reads and writes, JPEG re-encoding of image
 * files, date and number formatting, distance between two points, numeric status checks on stops,
 * and serializing a bundle to text. compressImage decodes a file, passes the bitmap through
 * compressBitmap and overwrites the same path with the resulting bytes. Each status check parses
 * its input as an integer and turns any exception into false, so malformed data reads as not in
 * progress or not arrived. The logger is the only shared static state.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Base64;
import android.widget.Toast;

import androidx.core.graphics.BitmapCompat;

import com.priralor.android.lib.dicoredb.domain.Document;
import com.priralor.android.lib.dicoredb.domain.Stop;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

public class AndroidUtility {

    /**
     * Shared by every method here for info and error logging.
     */
    public static AppLogger logger = new AppLogger(AndroidUtility.class);

    /**
     * All setters, getters and clearAppData share the "DI_PREFS" file.
     */
    public static void setBooleanPref( Context context, String key, boolean val) {

        // commit blocks until the write is stored, and getters here see the new value immediately
        // afterwards.
        SharedPreferences pref = context.getSharedPreferences("DI_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean(key, val);
        edit.commit();
    }

    public static void setIntPref( Context context, String key, int val) {
        SharedPreferences pref = context.getSharedPreferences("DI_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt(key, val);
        edit.commit();
        edit.apply();
    }

    public static void setLongPref( Context context, String key, long val) {
        SharedPreferences pref = context.getSharedPreferences("DI_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putLong(key, val);
        edit.commit();
    }

    public static void setStringPref( Context context,  String key, String val) {
        SharedPreferences pref = context.getSharedPreferences("DI_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(key, val);
        edit.commit();
        edit.apply();
    }

    public static void showToast (Context mContext, String text, int duration, boolean isToast) {

        // This logs on every call, including when isToast is false and nothing is shown.
        logger.log.info("Inside showDIToastNotification" + text);

        if (isToast) {
            Toast toast = Toast.makeText(mContext, text, duration);
            toast.show();
        }
    }

    public static boolean isSameDay(Date date1, Date date2) {
        // Compares day of month, month and year through the Date getters, which use the default
        // time zone. Times of day are ignored, so 09:00 and 23:30 on the same date match. A null
        // date throws.
        return date1.getDate() == date2.getDate() && date1.getMonth() == date2.getMonth()
                && date1.getYear() == date2.getYear();
    }

    public static void clearAppData(Context context) {

        SharedPreferences mySharedPreference = context.getSharedPreferences("DI_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor myEditor = mySharedPreference.edit();
        myEditor.clear();
        // The clearingAppData value is read from the file before commit, because the editor's
        // clear only takes effect at commit, so that value survives the wipe; firstRun is then set
        // to true.
        myEditor.putString( "clearingAppData",AndroidUtility.getStringPref( context, "clearingAppData"));
        myEditor.putBoolean("firstRun", true) ;
        myEditor.commit();
    }

    /**
     * Returns JPEG bytes at quality 100. When the bitmap's allocation is at least 9216000 bytes,
     * the loop body encodes it once and breaks; otherwise the block after the loop encodes it. An
     * allocation of 36,000,000 bytes takes the loop path, and one of 4,000,000 bytes takes the
     * later path.
     */
    public static byte[] compressBitmap(Bitmap bitmapOriginal) {

        int quality = 100; /*Maximum quality to compress*/
        byte[] byteBufferBitmap = null, byteBufferBitmapTemp = null;
        int imgSizeInBytes = BitmapCompat.getAllocationByteCount(bitmapOriginal), refAllocatedSize = 9216000;
        boolean isLoopReached = false;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();


        logger.log.info("Image Compress: Actual image size: " + imgSizeInBytes);
        while (imgSizeInBytes >= refAllocatedSize) {
            quality = 100;
            try {
                byteArrayOutputStream.flush();
                byteArrayOutputStream.reset();
            } catch (IOException e) {
                logger.log.error("Image Compress: Error while compressBitmap(): " + e.toString());
            }

            bitmapOriginal.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
            byteBufferBitmap = byteArrayOutputStream.toByteArray();
            byteBufferBitmapTemp = byteBufferBitmap;
            // imgSizeInBytes now holds the encoded JPEG length, not the allocation size.
            imgSizeInBytes = byteBufferBitmap.length;
            isLoopReached = true;
            break;
        }

        // Runs only when the loop body did not, so the stream never holds two encodings.
        if (!isLoopReached) {
            bitmapOriginal.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
            byteBufferBitmap = byteArrayOutputStream.toByteArray();
            byteBufferBitmapTemp = byteBufferBitmap;
        }

        // The logged length equals the length of the returned array.
        logger.log.info("Image Compress: Final image size: " + byteArrayOutputStream.size());
        return byteBufferBitmapTemp;
    }

    public static void compressImage(String filePath) {
        Bitmap mSelectedImage = null;
        FileOutputStream out = null;
        try {
            // Decoding happens before the delete, because after it the bitmap is the only copy of
            // the image. An undecodable file returns here untouched.
            mSelectedImage = BitmapFactory.decodeFile(filePath);
            if (mSelectedImage == null) {
                logger.log.error("Error while compressImage in AndroidUtility: could not decode " + filePath);
                return;
            }

            File oldImgFile = new File(filePath);
            if (oldImgFile.exists()) {
                oldImgFile.delete();
            }

            // The same path is reused, so the compressed JPEG replaces the original under its old
            // name.
            File imgFile = new File((filePath));
            if (!imgFile.exists()) {
                imgFile.createNewFile();
            }

            out = new FileOutputStream(imgFile);

            byte[] scaledImageBuffer = compressBitmap(mSelectedImage);
            out.write(scaledImageBuffer);
        } catch (Exception e) {
            logger.log.error("Error while compressImage in AndroidUtility: " + e.toString());
        } finally {
            try {
                // Closing in finally releases the stream whether the write succeeded or threw. The
                // null check covers failures that happen before the stream is opened.
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                logger.log.error(StringHelpers.appendException(e, new StringBuilder("Error while closing FileOutputStream in AndroidUtility:")));
            }
        }
    }

    public static String formatDate(Date date, String format) {
        // A new SimpleDateFormat is built on every call in the default locale and time zone. An
        // invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(format).format(date);
    }

    public static String randomUuid() {
        UUID uuid = UUID.randomUUID();

        return uuid.toString();
    }

    public static String formatDecimal(double value) {

        DecimalFormatSymbols otherSymbols = DecimalFormatSymbols.getInstance();
        // The separator is forced to '.' so that output ignores locales that use a comma. With the
        // pattern 0.0000 and no grouping, 1234.5 becomes 1234.5000 and 3.14159 becomes 3.1416.
        otherSymbols.setDecimalSeparator('.');

        DecimalFormat df = new DecimalFormat("0.0000", otherSymbols);
        return df.format(value);
    }

    // Great-circle distance (spherical law of cosines); the unit argument is not used.
    public static double distanceMeters(Location location1, Location location2, String unit) {
        double lat1 = location1.getLatitude();
        double lng1 = location1.getLongitude();
        double lat2 = location2.getLatitude();
        double lng2 = location2.getLongitude();

        double earthRadius = 6371000; //meters
        double dLng = Math.toRadians(lng1 - lng2);
        double sindLat = Math.sin(Math.toRadians(lat1));
        double sindLat2 = Math.sin(Math.toRadians(lat2));
        double cosLat = Math.cos(Math.toRadians(lat1));
        double cosLat2 = Math.cos(Math.toRadians(lat2));
        double cosLon = Math.cos(dLng);

        // Clamping to [-1, 1] keeps acos from returning NaN when rounding pushes the cosine just
        // past 1, as can happen for identical points. Two equator points one degree of longitude
        // apart give acos(cos 1°) = 0.017453 rad, which times 6371000 is about 111195 m.
        double dist = Math.acos( Math.max(-1.0, Math.min(1.0, (sindLat * sindLat2) + (cosLat * cosLat2)
                * cosLon )) ) * earthRadius;


        return dist;
    }

    public static boolean getBooleanPref( Context context,  String key)
    {
        SharedPreferences mySharedPreference = context.getSharedPreferences("DI_PREFS", Context.MODE_PRIVATE);
        // A missing key gives false here, and the int, long and string getters give 0 or null, so
        // callers cannot tell absence from a stored default.
        if(mySharedPreference.contains(key)) {
            return  mySharedPreference.getBoolean(key,false);
        }
        return false;
    }

    public static final String getStoredString(Context context, String key){
        FileStorage fs = new FileStorage(context);
        // Returns whatever FileStorage.getSubFolderPath gives for the key; reset is called on the
        // same instance before returning.
        String str = fs.getSubFolderPath(key);
        fs.reset();
        return str;
    }

    public static String getDocumentFileName(Document document){
        String extension = document.getDocumentExtType();
        String id = document.getFileGUID();
        // Joins the GUID and the extension with a dot, so abc and pdf give abc.pdf. A null GUID or
        // a null extension makes this line throw.
        return id.concat(".").concat(extension) ;
    }

    public static int getIntPref(Context context, String key)
    {
        SharedPreferences mySharedPreference = context.getSharedPreferences("DI_PREFS", Context.MODE_PRIVATE);
        if(mySharedPreference.contains(key)) {
            return  mySharedPreference.getInt(key,0);
        }
        return 0;
    }

    public static long getLongPref(Context context, String key)
    {
        SharedPreferences mySharedPreference = context.getSharedPreferences("DI_PREFS", Context.MODE_PRIVATE);
        if(mySharedPreference.contains(key)) {
            return  mySharedPreference.getLong(key,0);
        }
        return 0;
    }

    public static String getStringPref( Context context, String key)
    {
        SharedPreferences mySharedPreference = context.getSharedPreferences("DI_PREFS", Context.MODE_PRIVATE);
        if(mySharedPreference.contains(key)) {
            return  mySharedPreference.getString(key,null);
        }
        return null;
    }

    public static boolean isAppInForeground(Context mContext) {
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // A null process list is treated as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        final String packageName = mContext.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Matches only a process named exactly after the package and at foreground importance;
            // app processes with other names are not counted.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isKeyboardHidden(Context activity)
    {
        // Returns true when the hardware keyboard is reported as exposed. Otherwise it returns
        // true for any configuration that reports a keyboard type, so false comes only from
        // devices that report no keys.
        if (activity.getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
            return true;
        }

        return (activity.getResources().getConfiguration().keyboard
                != Configuration.KEYBOARD_NOKEYS);
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isInProgressStatus(String status){
        boolean isInProgress = false;
        try {
            int statusInt = Integer.parseInt(status);

            // Accepts 40 through 89: 40 and 89 give true and 90 gives false. Null or non-numeric
            // text fails to parse and gives false through the catch.
            if (40 <= statusInt && 90 > statusInt) {
                isInProgress = true;
            }
        }catch (Exception e){
            logger.log.info(StringHelpers.appendException(e,new StringBuilder("Exception while validating Inprogress status ")));
            isInProgress = false;
        }
        return isInProgress;

    }

    public static boolean isOreoOrLater() {
        int androidVersionCode = Build.VERSION.SDK_INT;

        // API level 26 is Android 8.0. The log line is written only on this branch.
        if (androidVersionCode >= 26) {
            logger.log.info(StringHelpers.concatInt("Device having version >= 8.0 version = ", androidVersionCode));
            return true;

        } else {
            return false;
        }
    }

    public static boolean isBeforeToday(Date date) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date);
        calendar1.set(Calendar.HOUR_OF_DAY, 0);
        calendar1.set(Calendar.MINUTE, 0);
        calendar1.set(Calendar.SECOND, 0);
        calendar1.set(Calendar.MILLISECOND, 0);

        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        // Both calendars are cut to local midnight, so only the calendar day matters: yesterday at
        // 23:59 gives true, and today at 00:00:01 gives false.
        return today.getTime() != null && date != null && calendar1.getTime().compareTo(today.getTime()) == -1;
    }

    public static boolean isStopArrived(Stop mStop, boolean isGreaterCheck) {

        boolean isArrived = false;
        try {
            int statusInt = Integer.parseInt(mStop.getStatus());

            // With isGreaterCheck and a non-blank VizzonRef, the threshold depends on stop type:
            // 01 needs status 27 or more, 02 needs 50 or more, and any other type gives false.
            // Otherwise status 50 or more counts. Type 01 with status 30 gives true with the check
            // and false without it.
            if (isGreaterCheck && isNotBlank(mStop.getVizzonRef())){

                if ("01".equalsIgnoreCase(mStop.getStopType())){
                    if (27 <= statusInt){
                        isArrived = true;
                    }

                }else if ("02".equalsIgnoreCase(mStop.getStopType())){

                    if (50 <= statusInt){
                        isArrived = true;
                    }
                }
            }else if (50 <= statusInt) {
                isArrived = true;
            }
        }catch (Exception e){
            // A non-numeric status and a null stop both end here and give false.
            logger.log.info(StringHelpers.appendException(e,new StringBuilder("Exception while validating isStopArrived status ")));
            isArrived = false;
        }

        return isArrived;

    }

    public static boolean isStopArrivedForDepart(Stop mStop, boolean isGreaterCheck) {

        boolean isArrived = false;
        try {
            int statusInt = Integer.parseInt(mStop.getStatus());

            // Same branches as isStopArrived, but each needs an exact status match, so type 01
            // with status 30 is false here though it counts as arrived there.
            if (isGreaterCheck && isNotBlank(mStop.getVizzonRef())){

                if ("01".equalsIgnoreCase(mStop.getStopType())){
                    if (27 == statusInt){
                        isArrived = true;
                    }

                }else if ("02".equalsIgnoreCase(mStop.getStopType())){

                    if (50 == statusInt){
                        isArrived = true;
                    }
                }
            }else if (50 == statusInt) {
                isArrived = true;
            }
        }catch (Exception e){
            logger.log.info(StringHelpers.appendException(e,new StringBuilder("Exception while validating isStopArrivedForDepart status ")));
            isArrived = false;
        }

        return isArrived;

    }


    public static boolean isNotEmpty(String inputString) {
        return (inputString != null && !inputString.isEmpty());
    }

    public static boolean isNotBlank(String str){
        // Unlike isNotEmpty, whitespace-only text such as three spaces counts as blank and gives
        // false.
        return (str != null && (str.trim().length() > 0));
    }

    public static String serializeBundle(final Bundle bundle) {
        String bundleString = null;
        Parcel parcel = Parcel.obtain();
        try {

            parcel.writeBundle(bundle);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(
                    new BufferedOutputStream(byteArrayOutputStream));
            gzipOutputStream.write(parcel.marshall());
            // Close must come before reading the bytes. It writes the gzip trailer and flushes the
            // buffered stream; without it the output is cut short.
            gzipOutputStream.close();
            // Base64.DEFAULT wraps lines, so the string contains newlines. Reading it back takes
            // the reverse steps: Base64 decode, gunzip, then Parcel unmarshall.
            bundleString = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);

        } catch (IOException e) {
            logger.log.error("Error while serialising bundle:", e);
        } finally {
            // The parcel is returned to the pool in every case. An IOException leaves bundleString
            // null.
            parcel.recycle();
        }
        return  bundleString;
    }

    public static double truncateSixDecimals(double x) {

        // The cast to long truncates toward zero: 12.3456789 becomes 12345678.9, then 12345678,
        // then 12.345678, and -1.0000019 becomes -1.000001. Values past about 9.22e12 saturate at
        // Long.MAX_VALUE.
        return ((long)(x * 1e6)) / 1e6;
    }
}
