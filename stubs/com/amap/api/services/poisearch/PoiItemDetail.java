// Stand-in for AMap search: details of one POI (the stand-in never looks details up).
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
