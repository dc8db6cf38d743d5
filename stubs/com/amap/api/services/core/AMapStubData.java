// Part of the AMap stand-in, not of the AMap API: reads the place list that geocoding, POI
// search and the located city's code answer from. The file is amap-poi.txt on the class path,
// else the path in the system property cheyooh.amap.data (default stubs/amap-poi.txt).
// Each row: type (city|poi), city, citycode, name, address, latitude, longitude.
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AMapStubData {
    private static List<String[]> sRows;

    public static synchronized List<String[]> rows() {
        if (sRows == null) {
            sRows = new ArrayList<String[]>();
            try {
                InputStream in = AMapStubData.class.getResourceAsStream("/amap-poi.txt");
                if (in == null) {
                    in = new FileInputStream(System.getProperty("cheyooh.amap.data", "stubs/amap-poi.txt"));
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                for (String line; (line = reader.readLine()) != null; ) {
                    String[] row = line.split("\t");
                    if (!line.startsWith("#") && row.length == 7) {
                        sRows.add(row);
                    }
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sRows;
    }

    /** Whether a row's city is the given one; "北京" and "北京市" are the same city. */
    public static boolean sameCity(String[] row, String city) {
        return city == null || city.length() == 0 || row[1].replace("市", "").equals(city.replace("市", ""));
    }

    public static PoiItem toPoiItem(String[] row) {
        return new PoiItem(new LatLonPoint(Double.parseDouble(row[5]),
                Double.parseDouble(row[6])), row[3], row[4]);
    }
}
