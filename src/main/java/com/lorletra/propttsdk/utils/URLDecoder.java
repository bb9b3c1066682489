package com.lorletra.propttsdk.utils;

/** URL-decodes the UTF-8 text fields of the server's JSON (channel and owner names, descriptions). */
public class URLDecoder {
    public static String decode(String s) {
        if (s == null) return null;
        try {
            return java.net.URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
