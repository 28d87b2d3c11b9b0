/*
 * Shows a toast through App.context, short when isShort is true and long otherwise.
 */
package com.example.LFapp.util;

import android.widget.Toast;

import com.example.LFapp.App;

public class ToastUtils {
    public static void showToast(String msg, boolean isShort) {
        Toast.makeText(App.context, msg, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }
}
