/*
 * HttpUtil.doPost calls these on an OkHttp thread, for a response or for a failure.
 */
package com.example.LFapp.util.netutil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public interface CallBack {
    void callOnSuccess(Call call, Response response);

    void callOnFailure(Call call, IOException e);
}
