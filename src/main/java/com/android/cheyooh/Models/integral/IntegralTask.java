/*
 * Holds one points task as plain strings: its event key, title, maximum and current points, and a
 * detail link. It is Serializable, so instances can be written with Java serialization. Either
 * constructor can create it; the no-argument one leaves every field null for the setters to fill.
 */
package com.android.cheyooh.Models.integral;

import java.io.Serializable;

public class IntegralTask implements Serializable {
    private String event;
    private String title;
    /**
     * Both point values are strings, so any comparison or arithmetic needs parsing first.
     */
    private String max_points;
    private String now_points;
    private String detail_link;

    public IntegralTask(String event, String title, String max_points, String now_points, String detail_link) {
        this.event = event;
        this.title = title;
        this.max_points = max_points;
        this.now_points = now_points;
        this.detail_link = detail_link;
    }
    
    public IntegralTask(){
        
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getMax_points() {
        return max_points;
    }

    public void setMax_points(String max_points) {
        this.max_points = max_points;
    }

    public String getNow_points() {
        return now_points;
    }

    public void setNow_points(String now_points) {
        this.now_points = now_points;
    }

    public String getDetail_link() {
        return detail_link;
    }

    public void setDetail_link(String detail_link) {
        this.detail_link = detail_link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
