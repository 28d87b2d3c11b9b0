/*
 * Only a getter exists, so Gson fills days from the JSON field of that name.
 */
package com.example.LFapp.entity.daka;

import java.util.List;

/**
 * 打卡状态：已打卡的日期
 */
public class DakaBean {
    private List<String> days;

    public List<String> getDays() {
        return days;
    }
}
