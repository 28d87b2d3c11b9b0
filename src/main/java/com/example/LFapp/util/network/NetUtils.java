/*
 * Tells whether the active network is connected, using App.context's ConnectivityManager; returns
 * false when the service or the active network is missing.
 */
package com.example.LFapp.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.LFapp.App;

public class NetUtils {
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) App.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
