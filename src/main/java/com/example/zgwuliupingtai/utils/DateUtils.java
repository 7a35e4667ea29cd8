package com.example.zgwuliupingtai.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date display helpers for the order screens.
 */
public class DateUtils {

    /**
     * Turns a server timestamp in seconds (e.g. createtime "1586520000") into "yyyy-MM-dd HH:mm:ss".
     */
    public static String timedate(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(Long.parseLong(time) * 1000L));
    }
}
