/*
 * Holds the OkHttpClient that BasePresenter also uses, whose interceptor can send every request to
 * another host, plus a helper that posts form data asynchronously.
 */
package com.example.LFapp.util;

import android.content.Context;

import com.example.LFapp.util.netutil.CallBack;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtil {
    /**
     * The system property lfapp.server, when set, replaces the host of every address the app names
     * (ports kept); unset, the addresses stand as written.
     */
    public static final String SERVER = System.getProperty("lfapp.server");

    public static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(chain -> {
                Request request = chain.request();
                // Only the host is swapped; scheme, port, path and query stay as written.
                if (SERVER != null) {
                    request = request.newBuilder().url(request.url().newBuilder().host(SERVER).build()).build();
                }
                return chain.proceed(request);
            })
            .build();

    /**
     * 表单 POST，结果在 OkHttp 的线程里交给 callBack
     */
    public static void doPost(Context context, String url, Map<String, String> map, final CallBack callBack) {
        // Each map entry becomes one form field, which FormBody URL-encodes; an empty map posts an
        // empty form.
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        // enqueue returns at once, and both callbacks run on an OkHttp thread. callOnSuccess gets
        // the open Response, which the callBack must read or close. Any HTTP status, error codes
        // included, goes to callOnSuccess.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.callOnFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                callBack.callOnSuccess(call, response);
            }
        });
    }
}
