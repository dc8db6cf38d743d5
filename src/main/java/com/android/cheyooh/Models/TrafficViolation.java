/*
 * Holds one traffic violation record, filled field by field from a string map by parseXml. setTime
 * stores the raw time string and also parses it into a Calendar. The year, month-day and
 * hour-minute accessors and getTimeInMillis all read that Calendar, so they return null or 0 until
 * a parseable time has been set. compareTo orders records by status alone.
 */
package com.android.cheyooh.Models;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * Traffic violation record.
 */
public class TrafficViolation implements Serializable, Comparable<TrafficViolation> {
	/**
	 *违章数据
	 */
	public static final String MODEL = "violation_model";
	private int viewType;
	
	private static final long serialVersionUID = 8022136916935726691L;
    /**
     * The empty-string defaults only last until parseXml runs: it passes map.get results straight
     * to the setters, so an absent key stores null.
     */
    private String trafficViolationId = "";
    private String msgId = "";
    private String lpn = "";
    private String time = "";
    /**
     * Has no default, and parseXml never sets it.
     */
    private String vao;
    private String location = "";
    private String reason = "";
    /**
     * parseXml overwrites this only when the source string is non-empty, so an absent value keeps
     * 0.
     */
    private int penalty = 0;
    private int points = 0;
    private String illegalNo = "";
    private int readed = 0;
    private int status;
	private String tip;
	private float fee;
    /**
     * Public with no accessor, and it starts true.
     */
    public boolean isCheck=true;
    
    /**
     * Set only by setTime. A null time skips parsing, so the previous Calendar is kept; a time
     * that fails to parse resets it to null.
     */
    private Calendar calendar;
    
    public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public String getVao() {
		return vao;
	}

	public void setVao(String vao) {
		this.vao = vao;
	}

	public String getTrafficViolationId() {
        return trafficViolationId;
    }

    public void setTrafficViolationId(String trafficViolationId) {
        this.trafficViolationId = trafficViolationId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getLpn() {
        return lpn;
    }

    public void setLpn(String lpn) {
        this.lpn = lpn;
    }

    public String getTime() {
        return time;
    }
    
    public String getYear() {
    	return calendar == null ? null : calendar.get(Calendar.YEAR) + "";
    }
    
    /**
     * Calendar months count from zero, hence the +1: the fifth of March gives "3月 5".
     */
    public String getMothDay() {
    	return calendar == null ? null : 
    		(calendar.get(Calendar.MONTH) + 1) + "月 " + calendar.get(Calendar.DAY_OF_MONTH);
    }
    
    /**
     * The hour is not padded but the minute is, so 9 hours and 5 minutes gives "9:05".
     */
    public String getHourMinute() {
    	return calendar == null ? null : 
    		(calendar.get(Calendar.HOUR_OF_DAY) + ":" + String.format("%02d", calendar.get(Calendar.MINUTE)));
    }
    
    public long getTimeInMillis() {
    	return calendar == null ? 0 : calendar.getTimeInMillis();
    }

    /**
     * Parses with the pattern yyyy-MM-dd HH:mm:ss in the default locale and time zone. On a
     * ParseException the string is still stored, and only the Calendar is cleared.
     */
    public void setTime(String time) {
        this.time = time;
        
        if (time != null) {
        	try {
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = sf.parse(time);
				this.calendar = Calendar.getInstance();
				this.calendar.setTime(date);
				
			} catch (ParseException e) {
				e.printStackTrace();
				this.calendar = null;
			}
        }
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getPenalty() {
        return penalty;
    }

    public void setPenalty(int penalty) {
        this.penalty = penalty;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getIllegalNo() {
        return illegalNo;
    }

    public void setIllegalNo(String illegalNo) {
        this.illegalNo = illegalNo;
    }

    public int getReaded() {
        return readed;
    }

    public void setReaded(int readed) {
        this.readed = readed;
    }

    /**
     * The map must be non-null. penalty and points go through Integer.valueOf, and fee goes
     * through Float.parseFloat, without a catch, so a non-numeric value there throws out of
     * parseXml. A bad state value is caught instead and leaves status at 0.
     */
    public static TrafficViolation parseXml(Map<String, String> map) {
        TrafficViolation tv = new TrafficViolation();
        
        tv.setTrafficViolationId(map.get("wzid"));
        tv.setMsgId(map.get("msgid"));
        tv.setLpn(map.get("lpn"));
        tv.setTime(map.get("time"));
        tv.setLocation(map.get("location"));
        tv.setReason(map.get("reason"));
        String penaltyStr = map.get("penalty");
        if (penaltyStr != null && penaltyStr.length() > 0) {
            tv.setPenalty(Integer.valueOf(penaltyStr));
        }
        String pointsStr = map.get("points");
        if (pointsStr != null && pointsStr.length() > 0) {
            tv.setPoints(Integer.valueOf(pointsStr));
        }
        
        String statusStr = map.get("state");
		if (!TextUtils.isEmpty(statusStr)) {
			try {
				tv.setStatus(Integer.parseInt(statusStr));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		String tipStr = map.get("tip");
		if (!TextUtils.isEmpty(tipStr)) {
			tv.setTip(tipStr);
		}
		
		String feel = map.get("fee");
		if(!TextUtils.isEmpty(feel)){
			float fee = Float.parseFloat(feel);
			tv.setFee(fee);
		}
        tv.setIllegalNo(map.get("illegal"));
		
        return tv;
    }

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	/**
	 * Floors the stored float before narrowing, so 150.9 gives 150 and -0.5 gives -1.
	 */
	public int getFee() {
		return (int) Math.floor(fee);
	}

	public void setFee(float fee) {
		this.fee = fee;
	}

	@Override
	public String toString() {
        String s = "trafficViolationId:" + trafficViolationId
            + " msgId:" + msgId
            + " lpn:" + lpn
            + " time:" + time
            + " location:" + location
            + " reason:" + reason
            + " penalty:" + penalty
            + " points:" + points
            + " illegalNo:" + illegalNo
            + " readed:" + readed
            + " status:" + status
            + " tip:" + tip
			+ " fee:" + fee
			+ " latefee:" + fee;
        return s;
    }

	/**
	 * Compares by status only, in ascending order, so two records with equal status compare as 0
	 * whatever their other fields. A null argument throws.
	 */
	@Override
	public int compareTo(TrafficViolation another) {
		return getStatus() == another.getStatus() ?
				0 : (getStatus() > another.getStatus() ? 1 : -1);
		
	}
}
