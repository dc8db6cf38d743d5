/*
 * Holds one car record: its plate, frame number, contact details, violation totals, insurance
 * dates and maintenance data. Most of these are kept as strings that start empty. Instances are
 * filled either by setters or by buildFromXmlMap from a string map. They are then handed to
 * UserCarDatabase, reached through its instance(context) singleton, for lookup, save, update and
 * delete. Several instance methods first check that the key they rely on (lpn or carId) is not
 * empty. getHasChangedCarinfo rewrites the violation totals from a list of TrafficViolation
 * records, and two static helpers convert between the yyyy-MM and yyyy年MM月 forms.
 */
package com.android.cheyooh.Models;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.android.cheyooh.database.UserCarDatabase;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UserCarInfo implements Serializable {
    private String car_name = "";

    private String lpn = ""; // 车牌号
    private String vao = "";
    private String phone = "";
    private String vin = ""; // 车架号
    private String vfn = "";
    private String un = "";
    private String pw = "";
    private String rn = "";
    private String owner = "";
    private String car_pic = "";
    /**
     * Each new instance gets a fresh random UUID, so carId is non-empty unless set otherwise.
     * buildFromXmlMap never assigns it, so a record parsed from a map also gets a new id.
     */
    private String carId = UUID.randomUUID().toString();
    private static final long serialVersionUID = -6339388181598147528L;
    /**
     * Unlike most string fields, buytime, city_id, brand_id, coverImage and local start as null
     * rather than empty, so toString prints "null" for them until they are set.
     */
    private String buytime;// 购买时间
    private String illegal_count = "";
    private String fine = "";// 罚款
    private String points = "";// 扣分
    private String city_id;
    private String brand_id;
    private String coverImage;
    private String local;

    /**
     * Both check flags default to true, and buildFromXmlMap never assigns them, so a parsed record
     * keeps both as true.
     */
    private boolean safeDealTimeCheck = true;

    private boolean safeRegDateCheck = true;

    private String carType = "";// 车类型

    private String safeDealTime = "";

    private String safeRegDate = "";

    /**
     * Stays 0.0 until set; buildFromXmlMap parses it from text, reading a missing or empty value
     * as zero.
     */
    private double maintainDic;// 公里数

    private String maintainDate = "";


    public String getIllegalCount() {
        return illegal_count;
    }

    public void setIllegalCount(String illegal_count) {
        this.illegal_count = illegal_count;
    }

    public String getFine() {
        return fine;
    }

    public void setFine(String fine) {
        this.fine = fine;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getCityId() {
        return city_id;
    }

    public void setCityId(String city_id) {
        this.city_id = city_id;
    }

    public String getBrandId() {
        return brand_id;
    }

    public void setBrandId(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCarPicUrl() {
        return car_pic;
    }

    public void setCarPicUrl(String car_pic) {
        this.car_pic = car_pic;
    }

    public String getCarName() {
        return car_name;
    }

    public void setCarName(String car_name) {
        this.car_name = car_name;
    }

    public String getLpn() {
        return lpn;
    }

    public void setLpn(String lpn) {
        this.lpn = lpn;
    }

    public String getVao() {
        return vao;
    }

    public void setVao(String vao) {
        this.vao = vao;
    }

    public String getPhoneNumber() {
        return phone;
    }

    public void setPhoneNumber(String phone) {
        this.phone = phone;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getVfn() {
        return vfn;
    }

    public void setVfn(String vfn) {
        this.vfn = vfn;
    }

    public String getUserName() {
        return un;
    }

    public void setUserName(String un) {
        this.un = un;
    }

    public String getPassWord() {
        return pw;
    }

    public void setPassWord(String pw) {
        this.pw = pw;
    }

    public String getRn() {
        return rn;
    }

    public void setRn(String rn) {
        this.rn = rn;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public boolean isSafeDealTimeCheck() {
        return safeDealTimeCheck;
    }

    public void setSafeDealTimeCheck(boolean safeDealTimeCheck) {
        this.safeDealTimeCheck = safeDealTimeCheck;
    }

    public boolean isSafeRegDateCheck() {
        return safeRegDateCheck;
    }

    public void setSafeRegDateCheck(boolean safeRegDateCheck) {
        this.safeRegDateCheck = safeRegDateCheck;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getSafeDealTime() {
        return safeDealTime;
    }

    public void setSafeDealTime(String safeDealTime) {
        this.safeDealTime = safeDealTime;
    }

    public String getSafeRegDate() {
        return safeRegDate;
    }

    public void setSafeRegDate(String safeRegDate) {
        this.safeRegDate = safeRegDate;
    }

    public double getMaintainDic() {
        return maintainDic;
    }

    public void setMaintainDic(double maintainDic) {
        this.maintainDic = maintainDic;
    }

    public String getMaintainDate() {
        return maintainDate;
    }

    public void setMaintainDate(String maintainDate) {
        this.maintainDate = maintainDate;
    }

    @Override
    public String toString() {
        return "UserCarInfo [car_name=" + car_name + ", lpn=" + lpn + ", vao=" + vao + ", phone=" + phone + ", vin="
                + vin + ", vfn=" + vfn + ", un=" + un + ", pw=" + pw + ", rn=" + rn + ", owner=" + owner + ", car_pic="
                + car_pic + ", carId=" + carId + ", buytime=" + buytime + ", cityId=" + city_id + ", brand_id="
                + brand_id + ", coverImage=" + coverImage + ", local=" + local + ", carType=" + carType
                + ", safeDealTime=" + safeDealTime + ", safeDealTimeCheck=" + safeDealTimeCheck + ", safeRegDate="
                + safeRegDate + ", safeRegDateCheck=" + safeRegDateCheck + ", maintainDic=" + maintainDic
                + ", maintainDate=" + maintainDate + "]";
    }

    /**
     * Requires a non-empty plate and throws RuntimeException otherwise; a null lpn fails earlier
     * with NullPointerException at length(). It returns whatever the database's isDataExist lookup
     * gives for this record.
     */
    public UserCarInfo isExsitsInDb(Context context) {
        if (lpn.length() == 0)
            throw new RuntimeException("lpn data is empty...");
        return UserCarDatabase.instance(context).isDataExist(this);
    }

    /**
     * carId starts as a random UUID, so this check fails only after setCarId was given an empty
     * string; a null carId throws NullPointerException at length() instead.
     */
    public boolean saveToDb(Context context) {
        if (carId.length() == 0)
            throw new RuntimeException("carId data is empty...");
        return UserCarDatabase.instance(context).save(this);
    }

    /**
     * Has the same carId precondition as saveToDb, but stores the record through the database's
     * saveRemote path.
     */
    public boolean saveRemoteToDb(Context context) {
        if (carId.length() == 0)
            throw new RuntimeException("carId data is empty...");
        return UserCarDatabase.instance(context).saveRemote(this);
    }

    /**
     * This static helper and the ones below forward straight to the database singleton without
     * checking their arguments.
     */
    public static boolean insertCarList(Context context, List<UserCarInfo> data) {
        return UserCarDatabase.instance(context).insertCarList(data);
    }

    /**
     * Uses the same empty-carId check, but throws a checked Exception, so callers must catch or
     * declare it.
     */
    public boolean deleteFromDb(Context context) throws Exception {
        if (carId.length() == 0)
            throw new Exception("carId data is empty...");
        return UserCarDatabase.instance(context).delete(this);
    }

    public static ArrayList<UserCarInfo> getUserCarInfoList(Context context) {
        return UserCarDatabase.instance(context).findAllCar();
    }

    public static ArrayList<UserCarInfo> getLocalUserCarInfoList(Context context) {
        return UserCarDatabase.instance(context).findlocalCarInfo();
    }

    public static boolean deleteCarByType(Context context, int localType) {
        return UserCarDatabase.instance(context).deleteCarByType(localType);
    }

    @SuppressLint("SimpleDateFormat")
    public String getCurrentDate() {
        // Builds a new formatter on each call and formats the current moment in the default time
        // zone as year-month-day.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String current_time = sdf.format(date);
        return current_time;
    }

    // yyyy-MM -> yyyy年MM月
    public static final String convertUpDate(String dateStr) {
        if (dateStr != null) {
            // Exactly two hyphen-separated parts are required, so "ABCD-EF" becomes "ABCD年EF月".
            // "ABCD-EF-GH", text with no hyphen, or "ABCD-" (split drops the trailing empty part)
            // all give null. A null input is returned unchanged as null.
            String[] strs = dateStr.split("-");
            if (strs != null && strs.length == 2) {
                dateStr = strs[0] + "年" + strs[1] + "月";
            } else {
                dateStr = null;
            }
        }
        return dateStr;
    }

    // 转换为 yyyy-MM
    public static final String convertDownDate(String dateStr) {
        // Accepts only 8-character input and copies characters 0–3 and 5–6, so "ABCD年EF月" yields
        // "ABCD-EF", reversing convertUpDate. Characters 4 and 7 are skipped without being
        // checked, and null or any other length returns null.
        if (dateStr != null && dateStr.length() == 8) {
            try {
                String yy = dateStr.substring(0, 4);
                String mm = dateStr.substring(5, 7);
                dateStr = yy + "-" + mm;
            } catch (Exception e) {
                throw new IllegalArgumentException("invalid time " + dateStr);
            }
        } else {
            dateStr = null;
        }
        return dateStr;
    }

    /**
     * buytime is read and written through getCheckTime and setCheckTime; buildFromXmlMap fills it
     * from the "buytime" key.
     */
    public String getCheckTime() {
        return buytime;
    }

    public void setCheckTime(String buytime) {
        this.buytime = buytime;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof UserCarInfo)) {
            return false;
        }

        UserCarInfo ui = (UserCarInfo) o;
        // Equality depends only on the receiver's plate: a non-empty lpn must match the other
        // object's plate exactly, and an empty plate makes equals return false, even when compared
        // with itself.
        if (!TextUtils.isEmpty(this.getLpn())) {
            return this.getLpn().equals(ui.getLpn());
        }
        return false;
    }

    /**
     * 更新车辆信息
     */
    public boolean updateCarInfo(Context context) {
        // Unlike save and delete, this performs no key check before handing the record to the
        // database.
        return UserCarDatabase.instance(context).updateCarInfo(this);
    }

    public static UserCarInfo GetUserCarInfoByLpn(Context context, String lpn) {
        return UserCarDatabase.instance(context).GetUserCarInfoByLpn(lpn);
    }

    /**
     * 获取更改后的车信息
     */
    public static UserCarInfo getHasChangedCarinfo(UserCarInfo info, List<TrafficViolation> list) {
        // Changes and returns the given object rather than a copy. A null info returns null before
        // list is touched, but a null list throws NullPointerException at size().
        if (info == null) {
            return null;
        }

        // 记录车的违章等信息
        int carillegalCount = list.size();
        int carfinecCount = 0;
        int carpointCount = 0;
        for (TrafficViolation record : list) {
            carfinecCount += record.getPenalty();
            carpointCount += record.getPoints();
        }
        info.setFine(carfinecCount + "");
        info.setIllegalCount(carillegalCount + "");
        info.setPoints(carpointCount + "");
        return info;

    }

    public static UserCarInfo buildFromXmlMap(Map<String, String> map) {
        if (null == map) {
            return null;
        }

        // getStringFromMap turns both missing keys and empty values into "", so the text fields
        // set here are never null.
        UserCarInfo locCarInfo = new UserCarInfo();
        locCarInfo.car_name = getStringFromMap(map, "car_name");
        locCarInfo.lpn = getStringFromMap(map, "lpn");
        locCarInfo.vao = getStringFromMap(map, "vao");
        locCarInfo.phone = getStringFromMap(map, "phone");
        locCarInfo.vin = getStringFromMap(map, "vin");
        locCarInfo.vfn = getStringFromMap(map, "vfn");
        locCarInfo.un = getStringFromMap(map, "un");
        locCarInfo.pw = getStringFromMap(map, "pw");
        locCarInfo.rn = getStringFromMap(map, "rn");
        locCarInfo.owner = getStringFromMap(map, "owner");
        locCarInfo.car_pic = getStringFromMap(map, "car_pic");
        locCarInfo.buytime = getStringFromMap(map, "buytime");
        locCarInfo.city_id = getStringFromMap(map, "city_id");
        locCarInfo.brand_id = getStringFromMap(map, "brand_id");
        locCarInfo.coverImage = getStringFromMap(map, "pages");
        locCarInfo.local = getStringFromMap(map, "pages");

        locCarInfo.illegal_count = getStringFromMap(map, "illegal_count");
        locCarInfo.fine = getStringFromMap(map, "fine");
        locCarInfo.points = getStringFromMap(map, "points");

        locCarInfo.carType = getStringFromMap(map, "carType");
        locCarInfo.safeDealTime = getStringFromMap(map, "safeDealTime");
        locCarInfo.safeRegDate = getStringFromMap(map, "safeRegDate");
        // A missing or empty distance is read as "0". For example, "12.5" parses to 12.5, while
        // non-numeric text makes Double.valueOf throw NumberFormatException and the whole build
        // fails.
        String distance = map.get("maintainDic") == null ? "0" : map.get("maintainDic");
        distance = TextUtils.isEmpty(distance) ? "0" : distance;
        locCarInfo.maintainDic = Double.valueOf(distance);
        locCarInfo.maintainDate = getStringFromMap(map, "maintainDate");

        return locCarInfo;
    }

    /**
     * Returns "" when the key is absent or maps to null or an empty string, and otherwise returns
     * the stored value.
     */
    private static String getStringFromMap(Map<String, String> map, String key) {
        String tempStr = "";
        if (map.containsKey(key)){
            tempStr = TextUtils.isEmpty(map.get(key)) ? "" : map.get(key);
        }
        return tempStr;
    }
}
