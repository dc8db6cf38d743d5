/*
 * Keeps an ordered list of City entries, each with an id, a name and three int tallies (count,
 * money, point), together with an lpn string. The list is filled by splitting two parallel
 * "_"-joined strings from a UserCarInfo, or by addcitys, and is read back the same way by
 * getVaoKeyStr and getVaoNameStr. List positions are the shared key: isCityIdHave and
 * isCityNameHave return an index that getCitysAtPosition, setWzInfoAtPos and deletecitys(int)
 * accept. The getSum methods add the tallies over all entries.
 */
package com.android.cheyooh.Models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CityMuchModels implements Serializable {
    private static final long serialVersionUID = -7585673059043072434L;
    /**
     * Created lazily by initcitys or addcitys, so it stays null until one of them or setcitys
     * runs; the null-checking getters return null, 0 or -1 in that state.
     */
    private LinkedList<City> citys;// 城市表
    private String lpn;// 车牌

    /**
     * Stores the lpn first, then splits getCityId and getVao as parallel id and name lists; e.g.
     * "10_20" and "A_B" append City("10","A") and City("20","B").
     */
    public LinkedList<City> initcitys(UserCarInfo usercarinfo) {
        this.lpn = usercarinfo.getLpn();
        return initcitys(usercarinfo.getCityId(), usercarinfo.getVao());
    }

    // 获取违章城市名字列表
    public List<Map<String, Object>> getCityNameMaps() {
        List<Map<String, Object>> namelists = new ArrayList<Map<String, Object>>();
        for (City city : citys) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("city", city.getName());
            namelists.add(map);
        }
        return namelists;
    }

    /**
     * Appends to any existing list rather than replacing it, so a second call with the same
     * strings doubles each entry. If either string is empty nothing is added and the list may
     * still be null. names must have at least as many "_" segments as Ids, because names[i] is
     * read for each id index.
     */
    private LinkedList<City> initcitys(String cityIds, String cityNames) {
        if (cityIds.length() > 0 && cityNames.length() > 0) {
            String[] Ids = cityIds.split("_");
            String[] names = cityNames.split("_");
            if (citys == null) {
                citys = new LinkedList<City>();
            }
            for (int i = 0; i < Ids.length; i++) {
                City item = new City(Ids[i], names[i]);
                citys.add(item);
            }
        }
        return citys;
    }

    public LinkedList<City> getCitys() {
        return citys;
    }

    public City getCitysAtPosition(int pos) {
        // Out-of-range positions, including negatives, return null instead of throwing.
        if (citys == null || pos < 0 || pos >= citys.size()) {
            return null;
        }
        return citys.get(pos);
    }

    public int getCityCount() {
        return citys == null ? 0 : citys.size();
    }

    public void setWzInfoAtPos(int position, int count, int money, int point) {
        if (citys != null && position < citys.size()) {
            citys.get(position).setWzInfo(count, money, point);
        }
    }

    public void setWzInfoAtId(String cityId, int count, int money, int point) {
        if (citys == null) {
            return;
        }
        // Only the first entry whose id equals cityId is updated; a -1 from the lookup is dropped
        // by the range check.
        int position = isCityIdHave(cityId);
        if (position < 0 || position >= citys.size()) {
            return;
        }
        citys.get(position).setWzInfo(count, money, point);
    }

    // "_" 组合城市id字段
    public String getVaoKeyStr() {
        // Puts a "_" before each id, then drops the first character: ids 11 and 22 give "_11_22",
        // then "11_22". An empty list yields "", since no "_" was added.
        String vaoKeys = "";
        for (City city : citys) {
            vaoKeys = vaoKeys + "_" + city.id;
        }

        if (vaoKeys.indexOf("_") >= 0) {
            vaoKeys = vaoKeys.substring(1);
        }
        return vaoKeys;
    }

    // "_" 组合城市名字字段
    public String getVaoNameStr() {
        // Same joining as getVaoKeyStr but over names, so both strings keep the same order and
        // count for initcitys to split back.
        String vaoNames = "";
        for (City city : citys) {
            vaoNames = vaoNames + "_" + city.name;
        }

        if (vaoNames.indexOf("_") >= 0) {
            vaoNames = vaoNames.substring(1);
        }
        return vaoNames;
    }

    public void setcitys(LinkedList<City> citys) {
        this.citys = citys;
    }

    /**
     * Duplicates are not checked here; isCityIdHave or isCityNameHave can be called first.
     */
    public LinkedList<City> addcitys(String cityId, String name) {
        if (citys == null) {
            citys = new LinkedList<City>();
        }
        citys.add(new City(cityId, name));
        return citys;
    }

    /**
     * pos must lie within the list, since LinkedList.remove(int) throws otherwise.
     */
    public LinkedList<City> deletecitys(int pos) {
        if (citys != null) {
            citys.remove(pos);
        }
        return citys;
    }

    // 判断添加的城市是否有有重复
    public int isCityNameHave(String cityName) {
        // Returns the index of the first entry whose name equals cityName, or -1 for no match or
        // an empty or null list.
        if (citys == null || citys.size() <= 0) {
            return -1;
        }
        // 查重
        for (int i = 0; i < citys.size(); i++) {
            if (citys.get(i).getName().equals(cityName)) {
                return i;
            }
        }

        return -1;
    }

    // 判断添加的城市是否有有重复
    public int isCityIdHave(String cityId) {
        if (citys == null || citys.size() <= 0) {
            return -1;
        }
        // 查重
        for (int i = 0; i < citys.size(); i++) {
            if (citys.get(i).getId().equals(cityId)) {
                return i;
            }
        }

        return -1;
    }

    public int getSumWzCount() {
        if (citys == null) {
            return 0;
        }
        // Sums wzCount over every entry with int arithmetic; a null list gives 0.
        int qlsize = 0;
        for (City city : citys) {
            qlsize += city.getWzCount();
        }

        return qlsize;
    }

    public int getSumWzMoney() {
        if (citys == null) {
            return 0;
        }
        int money = 0;
        for (City city : citys) {
            money += city.getWzMoney();
        }

        return money;
    }

    public int getSumWzPoint() {
        if (citys == null) {
            return 0;
        }
        int point = 0;
        for (City city : citys) {
            point += city.getWzPoint();
        }

        return point;
    }

    public LinkedList<City> deletecitys(String cityId) {
        if (citys != null) {
            // Removes only the first entry with this id; the break leaves the loop right after the
            // removal, which keeps the iterator from failing with a concurrent modification.
            for (City city : citys) {
                if (city.id.equals(cityId)) {
                    citys.remove(city);
                    break;
                }
            }
        }
        return citys;
    }

    public String getLpn() {
        return lpn;
    }

    public void setLpn(String lpn) {
        this.lpn = lpn;
    }

    /**
     * 城市表，区分charges
     */
    public class City implements Serializable {

        private static final long serialVersionUID = -7191862428715430036L;
        private String id;// 城市id
        private String name;// 城市名字
        /**
         * These three tallies start at 0 and are normally written together through setWzInfo.
         */
        private int wzCount;
        private int wzMoney;
        private int wzPoint;

        public City() {

        }

        public City(String id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Goes through setWzInfo so the tallies are set by the same path as later updates.
         */
        public City(String id, String name, int count, int money, int point) {
            super();
            this.id = id;
            this.name = name;
            setWzInfo(count, money, point);
        }

        public void setWzInfo(int count, int money, int point) {
            wzCount = count;
            wzMoney = money;
            wzPoint = point;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getWzCount() {
            return wzCount;
        }

        public void setWzCount(int wzCount) {
            this.wzCount = wzCount;
        }

        public int getWzMoney() {
            return wzMoney;
        }

        public void setWzMoney(int wzMoney) {
            this.wzMoney = wzMoney;
        }

        public int getWzPoint() {
            return wzPoint;
        }

        public void setWzPoint(int wzPoint) {
            this.wzPoint = wzPoint;
        }

    }
}
