/*
 * Wraps a ProgressDialog with a fixed loading message and remembers the last one shown in a static
 * field, so code without a reference can close it.
 */
package com.example.LFapp.util.loadingview;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载框；cancel() 关闭当前显示的那个
 */
public class CustomProgressDialog {
    private static CustomProgressDialog current;
    private ProgressDialog dialog;

    public CustomProgressDialog(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
    }

    public void show() {
        // Showing another dialog replaces this one as current, and cancel can then no longer reach
        // the earlier one.
        current = this;
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static void cancel() {
        if (current != null) {
            current.dismiss();
            current = null;
        }
    }
}
