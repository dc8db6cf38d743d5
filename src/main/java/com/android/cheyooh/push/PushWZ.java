package com.android.cheyooh.push;

/**
 * 违章推送中的一条违章（由 PushExtrasModel.getWz() 的 json 解析）
 */
public class PushWZ {
    private String lpn;
    private String city;
    private String time;
    private String location;
    private String reason;
    private int points;
    private double penalty;

    public String getLpn() {
        return lpn;
    }

    public String getCity() {
        return city;
    }

    public String getTime() {
        return time;
    }

    public String getLocation() {
        return location;
    }

    public String getReason() {
        return reason;
    }

    public int getPoints() {
        return points;
    }

    public double getPenalty() {
        return penalty;
    }
}
