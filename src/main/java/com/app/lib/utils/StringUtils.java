package com.app.lib.utils;

/**
 * String helpers of the app's own library.
 */
public class StringUtils {

    /**
     * Masks the middle four digits of an 11-digit mobile number, e.g. 13800000001 -> 138****0001.
     * Any other text is returned as it is.
     */
    public static String hidePhone(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
