/*
 * Mirrors the e, d, v and i methods of android.util.Log, but every body is empty. Logging through
 * this class prints nothing.
 */
package com.elnenia.streetjaw.utils;

public class Log {
    public static String TAG = "StreetJaw";

    public static void e(String msg){
    }

    public static void e(String tag, String msg){
    }

    public static void d(String msg){
    }

    public static void d(String tag, String msg){
    }

    public static void v(String msg){
    }

    public static void v(String tag, String msg){
    }

    public static void i(String msg){
    }

    public static void i(String tag, String msg){
    }
}
