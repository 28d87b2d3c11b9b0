package com.example.LFapp.callback;

/**
 * Receives the JSON object that the app server sends back.
 */
public interface JsonCallback {
    void parseJsonString(String jsonString);
}
