package com.example.zgwuliupingtai.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * The map service's request signature (sn): the parameters, in the map's own order, are joined as
 * a url-encoded query and put after the request path (which ends in "?"); the secret key is
 * appended, the whole string is url-encoded once more, and its MD5 in lower-case hex is the sn.
 */
public class SnCal {
    /** Secret key of the map service account, paired with the ak that the callers send. */
    public static final String SK = "YOUR_BAIDU_SK";

    public static String getSN(String path, Map<String, String> params) {
        try {
            String whole = path + toQueryString(params) + SK;
            return md5(URLEncoder.encode(whole, "UTF-8"));
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toQueryString(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static String md5(String s) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
