/*
 * Keeps a saved driver's license record as strings and rebuilds it from an attribute map.
 * parseDriverLicenseModel maps keys onto fields one by one, taking the city name and city id from
 * belongCityName and belongCityId. The class is Serializable with a fixed serialVersionUID, so
 * stored instances stay readable as long as the field layout remains compatible.
 */
package com.android.cheyooh.Models.license;

import java.io.Serializable;
import java.util.Map;

/**
 * 驾驶证保存模型
 * 
 */
public class DriverLicenseModel implements Serializable {
    /**
     * Changing this number makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 10151L;
    private String city;
    private String cityCode;
    private String itemId;
    private String wzReduce;
    private String licenseNo;
    private String fileNo;
    private String driver;

    /**
     * The map must not be null because it is read without a check; any absent key simply leaves
     * its field null. The other keys match the field names.
     */
    public static DriverLicenseModel parseDriverLicenseModel(Map<String, String> map) {
        DriverLicenseModel driver = new DriverLicenseModel();
        driver.setDriver(map.get("driver"));
        driver.setFileNo(map.get("fileNo"));
        driver.setItemId(map.get("itemId"));
        driver.setLicenseNo(map.get("licenseNo"));
        driver.setWzReduce(map.get("wzReduce"));
        driver.setCity(map.get("belongCityName"));
        driver.setCityCode(map.get("belongCityId"));
        
        return driver;
    }
    
    public String getCity() {
        return city;
    }
    public void setCity(String city) {
        this.city = city;
    }
    public String getCityCode() {
        return cityCode;
    }
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
    public String getItemId() {
        return itemId;
    }
    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
    public String getWzReduce() {
        return wzReduce;
    }
    public void setWzReduce(String wzReduce) {
        this.wzReduce = wzReduce;
    }
    public String getLicenseNo() {
        return licenseNo;
    }
    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }
    public String getFileNo() {
        return fileNo;
    }
    public void setFileNo(String fileNo) {
        this.fileNo = fileNo;
    }
    public String getDriver() {
        return driver;
    }
    public void setDriver(String driver) {
        this.driver = driver;
    }
    
}
