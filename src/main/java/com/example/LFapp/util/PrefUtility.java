/*
 * Stores a boolean in the app's private LFapp preferences through App.context; apply writes it
 * asynchronously.
 */
package com.example.LFapp.util;

import android.content.Context;

import com.example.LFapp.App;

public class PrefUtility {
    private static final String PREF_NAME = "LFapp";

    public static void put(String key, boolean value) {
        App.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
