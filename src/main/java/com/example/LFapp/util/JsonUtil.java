/*
 * Parses a flat JSON object into a String map with Gson; numbers and booleans come back as their
 * text.
 */
package com.example.LFapp.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class JsonUtil {
    /**
     * JSON 对象转为 Map，值都按字符串读
     */
    public static Map<String, String> toStringMap(String json) {
        return new Gson().fromJson(json, new TypeToken<Map<String, String>>() {}.getType());
    }
}
