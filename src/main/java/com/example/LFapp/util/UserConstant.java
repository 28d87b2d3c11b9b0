/*
 * Mutable static fields holding user values shared across the whole app.
 */
package com.example.LFapp.util;

public class UserConstant {
    public static String USER_PHONE = "";
    public static String coverUrl = "";
    public static int FIRSTOPEN = 0;
}
