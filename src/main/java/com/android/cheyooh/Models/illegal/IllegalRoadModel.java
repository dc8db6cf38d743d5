/*
 * Describes one road segment by its violation count and three map points (start, middle and end),
 * built from an attribute map. The points are AMap LatLng objects made from string coordinates, so
 * the map must hold numeric latitude and longitude values for all three points. Id, count and name
 * stay strings and are copied without checks.
 */
package com.android.cheyooh.Models.illegal;

import com.amap.api.maps.model.LatLng;

import java.util.Map;

public class IllegalRoadModel {

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    public String getRoadName() {
        return roadName;
    }
    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    private String id;

    /**
     * Kept as the raw string from the illegal_count attribute and never parsed to a number.
     */
    private String illegalCount;
    private String roadName;
    
    /** 路段起点的经纬度 */
    private LatLng startLatLng;
    /** 路段中点的经纬度 */
    private LatLng centerLatLng;
    /** 路段终点的经纬度 */
    private LatLng endLatLng;
    
    
    public String getIllegalCount() {
        return illegalCount;
    }
    public void setIllegalCount(String illegalCount) {
        this.illegalCount = illegalCount;
    }
    
    public LatLng getStartLatLng() {
        return startLatLng;
    }
    public void setStartLatLng(LatLng startLatLng) {
        this.startLatLng = startLatLng;
    }
    
    public LatLng getCenterLatLng() {
        return centerLatLng;
    }
    public void setCenterLatLng(LatLng centerLatLng) {
        this.centerLatLng = centerLatLng;
    }
    
    public LatLng getEndLatLng() {
        return endLatLng;
    }
    public void setEndLatLng(LatLng endLatLng) {
        this.endLatLng = endLatLng;
    }
    
    
    public static IllegalRoadModel createIllegalRoadModel(Map<String, String> map){
        
        IllegalRoadModel model = new IllegalRoadModel();
        // A null map returns an empty model with every field null.
        if (map != null) {
            
            model.setId(map.get("id"));
            model.setIllegalCount(map.get("illegal_count"));
            // The road name is read from the name attribute. Each coordinate string below goes
            // through Double.parseDouble, so a missing key or non-numeric text throws and no model
            // is returned. For example, start_latitude "39.9" and start_longitude "116.4" become
            // LatLng(39.9, 116.4), latitude first.
            model.setRoadName(map.get("name"));

            /** 路段起点的经纬度 */
            model.setStartLatLng(new LatLng(Double.parseDouble(map.get("start_latitude")), Double.parseDouble(map.get("start_longitude"))));
            /** 路段中点的经纬度 */
            model.setCenterLatLng(new LatLng(Double.parseDouble(map.get("center_latitude")), Double.parseDouble(map.get("center_longitude"))));
            /** 路段终点的经纬度 */
            model.setEndLatLng(new LatLng(Double.parseDouble(map.get("end_latitude")), Double.parseDouble(map.get("end_longitude"))));
        }
        
        return model;
    }
    
}
