/*
 * Stateless static helpers used across the app: dp-to-pixel conversion, bounded random numbers,
 * toasts, date and distance formatting, count abbreviations, text width measuring and cutting,
 * keyword highlighting, hex and MD5 hashing, and device queries for the network, keyboard, GPS,
 * installed packages, SIM operator and screen size. Most methods stand alone. The date methods all
 * funnel into formatDateTime, formatDay or formatDate(Date, String), and each call builds a new
 * SimpleDateFormat, so no formatter is shared between threads. showErrorToast relies on
 * isNetworkConnected and showToast. dpToPxFloat reads resources through
 * LvbanApp.getApplicationInstance(), so that instance must be available.
 */
package com.mivinex.lvban;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.mivinex.lvban.app.LvbanApp;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.apache.http.client.HttpResponseException;
import org.json.JSONException;

public class AppUtil
{
    private static double toRadians(double input)
    {
        // Converts degrees to radians for the haversine formula in formatDistance; 180 gives π.
        return Math.PI * input / 180.0D;
    }

    public static float dpToPxFloat(int dp)
    {
        // The 0.5 offset is added but nothing truncates, so the result is the exact pixel value
        // plus one half: 10 dp at density 2 returns 20.5.
        return dp * LvbanApp.getApplicationInstance().getResources().getDisplayMetrics().density + 0.5F;
    }

    public static int randomInRange(int min, int max)
    {
        // Both bounds are inclusive and may come in either order. With min 3 and max 5, nextInt(3)
        // yields 0 to 2, giving 3 to 5. Equal bounds return min unchanged and never touch Random.
        if (max > min)
            min += new Random().nextInt(1 + (max - min));
        else if (max < min)
            min = max + new Random().nextInt(1 + (min - max));
        return min;
    }

    public static Toast showToast(Context context, int resId)
    {
        // The toast is shown at once and also returned, so the caller can cancel it. The two
        // overloads differ only in taking a string resource or literal text.
        Toast toast = Toast.makeText(context.getApplicationContext(), resId, 0);
        toast.setGravity(17, 0, 0);
        toast.show();
        return toast;
    }

    public static Toast showToast(Context context, String text)
    {
        Toast toast = Toast.makeText(context.getApplicationContext(), text, 0);
        toast.setGravity(17, 0, 0);
        toast.show();
        return toast;
    }

    public static String nowString()
    {
        return formatDateTime(new Date());
    }

    public static String todayString()
    {
        return formatDay(new Date());
    }

    public static String formatDistance(double latA, double lngA, double latB, double lngB)
    {
        double a = toRadians(latA);
        double b = toRadians(latB);
        double c = toRadians(lngA) - toRadians(lngB);
        // This is the haversine term sin²(Δlat/2) + cos(latA)·cos(latB)·sin²(Δlng/2). The next
        // line turns it into the central angle and multiplies by an Earth radius of 6378.137 km.
        double distance = Math.pow(Math.sin((a - b) / 2.0D), 2.0D) + Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(c / 2.0D), 2.0D);
        // Great-circle distance in km, truncated to whole kilometres
        double distanceAbs = Math.round(Math.asin(Math.sqrt(distance)) * 2.0D * 6378.137D * 10000.0D) / 10000L;
        String formatDis;
        // Example: two points about 12.7 km apart round to 127000 ten-thousandths. The long
        // division drops the fraction to 12, and the result is "12km". Anything up to 1 km,
        // including identical points, reads "1km以内".
        if (distanceAbs <= 1.0D)
            formatDis = "1km以内";
        else
        {
            // String.valueOf of a double always contains a dot, for example "12.0", so the cut
            // before it keeps the whole kilometres.
            String tempDis = String.valueOf(distanceAbs);
            formatDis = tempDis.substring(0, tempDis.indexOf(".")) + "km";
        }
        return formatDis;
    }

    public static String formatTime(Long time)
    {
        return formatDateTime(new Date(time));
    }

    public static String formatDateTime(Date date)
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
    }

    public static String formatDate(Long time)
    {
        return formatDay(new Date(time));
    }

    public static String formatDate(Date date, String pattern)
    {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatTime(Long time, String pattern)
    {
        return formatDate(new Date(time), pattern);
    }

    public static String formatDay(Date date)
    {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    public static String formatCount(int count)
    {
        String str;
        // This is badge text. Zero and negatives give null rather than "0", and 100 and up
        // collapse to "99+".
        if (count <= 0)
            str = null;
        else if (count > 99)
            str = "99+";
        else
            str = String.valueOf(count);
        return str;
    }

    public static String formatWan(int count)
    {
        String str;
        // From 10000 up, the value is shown in units of ten thousand with two decimals: 12345
        // becomes 1.2345, formatted as "1.23万".
        if (count < 10000)
            str = String.valueOf(count);
        else
            str = String.format("%.2f", new Object[] { Float.valueOf(count / 10000.0F) }) + "万";
        return str;
    }

    public static String ageFromBirthYear(String birthday)
    {
        String str;
        if (TextUtils.isEmpty(birthday))
            str = "";
        else
        {
            Date date = new Date();
            // getYear counts from 1900, hence the addition. Only the first four characters are
            // read as the birth year, so "1990-05-01" gives the current year minus 1990. Text
            // without four leading digits throws.
            str = String.valueOf(1900 + date.getYear() - Integer.valueOf(birthday.substring(0, 4)).intValue());
        }
        return str;
    }

    public static String ageFromTimestamp(long time)
    {
        Date date = new Date();
        // The timestamp is first formatted as yyyy-MM-dd, so its first four characters are the
        // birth year. The age is a plain difference of years and ignores whether the birthday has
        // passed this year.
        return String.valueOf(1900 + date.getYear() - Integer.valueOf(formatDate(Long.valueOf(time))
            .substring(0, 4)).intValue());
    }

    // Cuts the text once its width, counting three-byte UTF-8 characters as two, exceeds maxLength
    public static String truncateByBytes(String text, int maxLength)
    {
        int i = text.length();
        int j = 0;
        for (int k = 0; k < i; k++)
        {
            String str = text.substring(k, k + 1);
            try
            {
                // Example with maxLength 3: for "ab中", a and b bring the width to 2. The
                // three-byte 中 raises it to 4, which exceeds 3, so "ab" is returned. Text that
                // never exceeds the limit comes back unchanged.
                j = str.getBytes("utf-8").length == 3 ? j + 2 : j + 1;
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            if (j > maxLength)
            {
                text = text.substring(0, k);
                break;
            }
        }
        return text;
    }

    public static String highlightKeyword(String text, String keyword)
    {
        String str = text;
        // Every occurrence is wrapped in the span and font markup with a fixed colour. The
        // contains check only skips building the replacement when nothing matches.
        if (text.contains(keyword))
            str = text.replace(keyword, String.format("<span><font color=\"#41af18\">%s</span>", new Object[] { keyword }));
        return str;
    }

    public static String bytesToHex(byte[] bytes)
    {
        // Lookup table of lowercase hex digits, indexed by nibble value.
        char[] hexDigits = new char[16];
        hexDigits[0] = '0';
        hexDigits[1] = '1';
        hexDigits[2] = '2';
        hexDigits[3] = '3';
        hexDigits[4] = '4';
        hexDigits[5] = '5';
        hexDigits[6] = '6';
        hexDigits[7] = '7';
        hexDigits[8] = '8';
        hexDigits[9] = '9';
        hexDigits[10] = 'a';
        hexDigits[11] = 'b';
        hexDigits[12] = 'c';
        hexDigits[13] = 'd';
        hexDigits[14] = 'e';
        hexDigits[15] = 'f';
        char[] hexChars = new char[2 * bytes.length];
        int i = 0;
        int j = bytes.length;
        for (int k = 0; k < j; k++)
        {
            int m = i + 1;
            // The high nibble comes first. The byte is sign-extended before >>>, so the 0xF mask
            // is what keeps the index in 0..15. Byte 0xAB yields "ab" and -1 yields "ff".
            hexChars[i] = hexDigits[(0xF & bytes[k] >>> 4)];
            i = m + 1;
            hexChars[m] = hexDigits[(bytes[k] & 0xF)];
        }
        return new String(hexChars);
    }

    public static String md5(String text)
    {
        String str;
        if (TextUtils.isEmpty(text))
            str = "";
        else
            try
            {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                // getBytes() uses the platform default charset, so the digest of non-ASCII text
                // depends on it. The result is 32 lowercase hex characters, and null or empty
                // input returns "" without hashing.
                messageDigest.update(text.getBytes());
                byte[] digest = messageDigest.digest();
                str = bytesToHex(digest);
            }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    public static String doubleMd5(String text)
    {
        String str1 = md5(text);
        // For the second round, the first digest loses its last hex character, the constant suffix
        // is appended, and that string is hashed again. Null or empty input stays "".
        return TextUtils.isEmpty(str1) ? "" : md5(str1.substring(0, -1 + str1.length()) + "SALT_PLACEHOLDER");
    }

    public static void copyToClipboard(Context context, String text)
    {
        ((ClipboardManager)context.getApplicationContext().getSystemService("clipboard")).setText(text);
    }

    public static boolean isNetworkConnected(Context context)
    {
        NetworkInfo networkInfo = ((ConnectivityManager)context.getSystemService("connectivity"))
                .getActiveNetworkInfo();
        boolean bool;
        if (networkInfo == null)
            bool = false;
        else
            bool = networkInfo.isConnected();
        return bool;
    }

    public static void hideKeyboard(Activity activity)
    {
        // getCurrentFocus returns null when no view has focus. The resulting exception, like any
        // other here, is swallowed, so the call does nothing.
        try
        {
            ((InputMethodManager)activity.getSystemService("input_method")).hideSoftInputFromWindow(activity
                            .getCurrentFocus().getWindowToken(), 2);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * A null error matches no instanceof test and falls through to the last generic message.
     */
    public static void showErrorToast(Context context, Object error)
    {
        Context appContext = context.getApplicationContext();
        if ((error instanceof IOException))
        {
            // Connectivity is checked before the exception type. While offline, every IOException,
            // including HTTP status errors, shows the same network message.
            if (!isNetworkConnected(appContext))
                showToast(appContext, "网络好像有点问题");
            else if ((error instanceof HttpResponseException))
            {
                // Status 500 and above is reported as a server fault, and lower codes as a
                // connection error; both messages include the code. HttpResponseException is
                // itself an IOException, so this test has to come before the generic IOException
                // fallback.
                int i = ((HttpResponseException)error).getStatusCode();
                if (500 <= i)
                    showToast(appContext, "服务器内部异常，请咨询管理员。错误码:" + i);
                else
                    showToast(appContext, "与服务器连接出错，错误码:" + i);
            }
            else if ((error instanceof ConnectException))
                showToast(appContext, "服务器无法连接，请稍候重试");
            else if ((error instanceof SocketTimeoutException))
                showToast(appContext, "数据超时，请稍候重试");
            else
                showToast(appContext, "网络异常，请检查网络或重试");
        }
        else if ((error instanceof JSONException))
            showToast(appContext, "服务端无数据或数据异常");
        else
            showToast(appContext, "网络好像有点问题,请稍候重试");
    }

    public static int getNetworkType(Context context)
    {
        NetworkInfo networkInfo = ((ConnectivityManager)context.getSystemService("connectivity"))
                .getActiveNetworkInfo();
        int i;
        // Returns 9 when there is no active network and for any type or subtype not listed. Type 1
        // maps to 1, and type 0 is split by subtype into 2, 3 or 4.
        if (networkInfo == null)
            i = 9;
        else if (networkInfo.getType() == 1)
            i = 1;
        else if (networkInfo.getType() == 0)
        {
            int j = networkInfo.getSubtype();
            if ((j == 4) || (j == 1) || (j == 2))
                i = 2;
            else if ((j == 3) || (j == 8) || (j == 6) || (j == 5) || (j == 12))
                i = 3;
            else if (j == 13)
                i = 4;
            else
                i = 9;
        }
        else
            i = 9;
        return i;
    }

    public static void deleteRecursively(File file)
    {
        if (file != null)
        {
            if (file.isFile())
                file.delete();
            else if (file.isDirectory())
            {
                // Children are removed depth-first before the directory itself. A null listing
                // falls through to a single delete attempt. The results of delete are ignored. A
                // path that is neither a file nor a directory, such as one that does not exist, is
                // left alone.
                File[] files = file.listFiles();
                if ((files == null) || (files.length == 0))
                    file.delete();
                else
                {
                    for (int i = 0; i < files.length; i++)
                        deleteRecursively(files[i]);
                    file.delete();
                }
            }
        }
    }

    // Returns true unless this app's process is in the foreground or visible
    public static boolean isAppInBackground(Context context)
    {
        for (ActivityManager.RunningAppProcessInfo processInfo : ((ActivityManager)context.getSystemService("activity"))
                .getRunningAppProcesses())
        {
            // Only the first process whose name equals the package name decides. If none matches,
            // the app is treated as being in the background.
            if (processInfo.processName.equals(context.getPackageName()))
                return (processInfo.importance != 100) && (processInfo.importance != 200);
        }
        return true;
    }

    public static int dpToPx(Context context, int dp)
    {
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, and adding 0.5 then truncating
        // gives 5. Unlike dpToPxFloat, this takes the density from the given context.
        return (int)(0.5F + dp * context.getApplicationContext().getResources().getDisplayMetrics().density);
    }

    // Counts three-byte UTF-8 characters as one and all others as half
    public static int countDisplayLength(String text)
    {
        // Starts at the character count and subtracts one half for each character that is not
        // three bytes in UTF-8. "ab中" gives 3 − 1 = 2, and a lone "a" gives 0.5, which ceil rounds
        // up to 1.
        double length = text.length();
        for (int j = 0; j < text.length(); j++)
        {
            String str = text.substring(j, j + 1);
            try
            {
                if (3 != str.getBytes("utf-8").length)
                    length -= 0.5D;
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }
        return (int)Math.ceil(length);
    }

    public static boolean isGpsEnabled(Context context)
    {
        return ((LocationManager)context.getSystemService("location")).isProviderEnabled("gps");
    }

    public static boolean isPackageInstalled(Context context, String packageName)
    {
        boolean bool = false;
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        // Case-insensitive linear scan over every installed package, stopping at the first match.
        for (int i = 0; i < packages.size(); i++)
            if (packages.get(i).packageName.equalsIgnoreCase(packageName))
            {
                bool = true;
                break;
            }
        return bool;
    }

    // Maps the SIM's MCC/MNC prefix to an operator code; 0 when unknown
    public static int getOperatorType(Context context)
    {
        try
        {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
            String subscriberId = telephonyManager.getSubscriberId();
            // The subscriber id prefix is preferred. Only when that id is null and getSimState()
            // returns 5 is the SIM operator string compared, and it must match exactly. Any
            // exception, such as a missing permission, is printed and yields 0.
            if (subscriberId == null)
            {
                if (5 == telephonyManager.getSimState())
                {
                    String simOperator = telephonyManager.getSimOperator();
                    if (simOperator != null)
                    {
                        if ((simOperator.equals("46000")) || (simOperator.equals("46002")) || (simOperator.equals("46007")))
                            return 1;
                        if (simOperator.equals("46001"))
                            return 2;
                        if (simOperator.equals("46003"))
                            return 3;
                    }
                }
            }
            else
            {
                if ((subscriberId.startsWith("46000")) || (subscriberId.startsWith("46002")) || (subscriberId.startsWith("46007")))
                    return 1;
                if (subscriberId.startsWith("46001"))
                    return 2;
                if (subscriberId.startsWith("46003"))
                    return 3;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    public static Point getScreenSize(Context context)
    {
        Point point = new Point();
        Display display = ((WindowManager)context.getSystemService("window")).getDefaultDisplay();
        try
        {
            // getSize is tried first. If the runtime lacks it, NoSuchMethodError is caught and the
            // width and height getters fill the point instead.
            display.getSize(point);
        }
        catch (NoSuchMethodError e)
        {
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }
}
