/*
 * Turns a string into the lower-case hexadecimal MD5 digest of its bytes in the platform default
 * charset, left-padded to 32 characters.
 */
package wellanex.tencent_clound_im.utils;

import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5摘要工具类
 */

public class MD5Utils {
    private final static String TAG = "MD5Utils";

    public static String md5(String string) {

        String md5 = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] bytes = messageDigest.digest(string.getBytes());
            BigInteger bigInteger = new BigInteger(1, bytes);
            // toString(16) drops leading zeros, so a digest whose first byte is 0x0a gives 31
            // digits and gets one '0' prepended by the loop.
            md5 = bigInteger.toString(16);
            while (md5.length() < 32) {
                md5 = "0" + md5;
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "md5" + e.getMessage());
        }
        return md5;
    }
}
