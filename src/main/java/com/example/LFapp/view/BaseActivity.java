/*
 * Base screen that, after the usual setup, keeps itself as mContext and creates one loading dialog
 * in builder, so subclasses must call super.onCreate before using either.
 */
package com.example.LFapp.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.LFapp.util.loadingview.CustomProgressDialog;

public class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected CustomProgressDialog builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        builder = new CustomProgressDialog(this);
    }
}
