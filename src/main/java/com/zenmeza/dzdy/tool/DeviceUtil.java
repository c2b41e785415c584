/*
 * Static checks on user-entered phone and ID numbers, plus lookups of network state and device
 * identity; the ID check first matches the shape by regex, then verifies the weighted check digit.
 */
package com.zenmeza.dzdy.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.regex.Pattern;

/**
 * Checks of phone numbers and ID numbers, and facts about the device.
 */
public class DeviceUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern ID_NUMBER = Pattern.compile("^\\d{17}[\\dXx]$");

    /** A mainland mobile number: 11 digits starting with 13 to 19. */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /** An 18-character resident ID number whose last character is the check digit. */
    public static boolean isIDNO(String id) {
        if (id == null || !ID_NUMBER.matcher(id).matches()) {
            return false;
        }
        // Each of the first 17 digits is multiplied by its position's weight and summed; the regex
        // above guarantees these are all digits.
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        // The sum modulo 11 indexes the table, so a remainder of 0 needs '1' last and 2 needs 'X';
        // toUpperCase lets a lowercase x pass.
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service and no active network both count as disconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }
}
