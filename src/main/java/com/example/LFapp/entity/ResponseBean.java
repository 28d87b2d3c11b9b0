/*
 * Holds a server status kept as text rather than a number, with a getter and a setter.
 */
package com.example.LFapp.entity;

public class ResponseBean {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
