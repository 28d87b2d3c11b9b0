/*
 * Filled by Gson; price stays text, and RecordCourseActivity shows it and passes it on unchanged.
 */
package com.example.LFapp.entity.interestClass;

/**
 * 课程是否已购买，及其价格
 */
public class GetPayBean {
    private boolean pay;
    private String price;

    public boolean isPay() {
        return pay;
    }

    public String getPrice() {
        return price;
    }
}
