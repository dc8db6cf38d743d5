/*
 * Keeps an ordered list of cities for one plate number, where each city holds a violation count, a
 * fine total and a points total. The list is built by splitting underscore-joined id and name
 * strings, edited by adding, removing or replacing entries, searched by id or name, and joined
 * back into underscore strings. citys stays null until initcitys receives non-empty strings or
 * addcitys or setcitys is called. getCityNameMaps, getVaoKeyStr and getVaoNameStr iterate citys
 * directly, so they require it to be non-null.
 */
package com.android.cheyooh.Models.violate;

import com.android.cheyooh.Models.UserCarInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CityMuchModels implements Serializable {

	private static final long serialVersionUID = -7585673059043072434L;

	/**
	 * An inner, non-static class, so each City is created through an enclosing CityMuchModels
	 * instance.
	 */
	public class City implements Serializable {

		private static final long serialVersionUID = -7191862428715430036L;
		private String id;
		private String name;
		private int wzCount; // 违章总数
		private int wzMoney; // 总罚款
		private int wzPoint; // 总扣分

		public City() {
			super();
		}

		public City(String id, String name) {
			super();
			this.id = id;
			this.name = name;
		}

		public City(String id, String name, int wzCount, int wzMoney, int wzPoint) {
			super();
			this.id = id;
			this.name = name;
			setWzInfo(wzCount, wzMoney, wzPoint);
		}
		
		public void setWzInfo(int wzCount, int wzMoney, int wzPoint){
			this.wzCount = wzCount;
			this.wzMoney = wzMoney;
			this.wzPoint = wzPoint;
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

	private LinkedList<City> citys = null;
	private String lpn; // 车牌号

	/**
	 * Stores the plate, then passes the car's city-id string and getVao string as the id and name
	 * lists. A second call appends to the existing list rather than replacing it.
	 */
	public LinkedList<City> initcitys(UserCarInfo carInfo) {

		lpn = carInfo.getLpn();

		return initcitys(carInfo.getCityId(), carInfo.getVao());

	}

	/**
	 * Each map has the single key "city" mapped to that city's name, in list order.
	 */
	public List<Map<String, Object>> getCityNameMaps() {

		List<Map<String, Object>> namelists = new ArrayList<Map<String, Object>>();

		for (City item : citys) {
			Map<String, Object> lt = new HashMap<String, Object>();
			lt.put("city", item.getName());
			namelists.add(lt);
		}

		return namelists;

	}

	/**
	 * For ids "1_2" and names "A_B", this appends two cities (1,A) and (2,B). If the split counts
	 * differ, such as "1_2" with "A", nothing is appended but the list is still created empty. If
	 * either string is empty, the current list, possibly null, is returned unchanged.
	 */
	private LinkedList<City> initcitys(String ids, String names) {

		if (ids.length() > 0 && names.length() > 0) {
			String[] Ids = ids.split("_");
			String[] Names = names.split("_");
			if (citys == null)
				citys = new LinkedList<City>();

			if ((Ids != null && Names != null && Ids.length == Names.length)) {
				for (int i = 0; i < Ids.length; i++) {
					City item = new City(Ids[i], Names[i]);
					citys.add(item);
				}

			}
		}
		return citys;
	}

	public LinkedList<City> getCitys() {
		return citys;
	}

	/**
	 * An out-of-range position returns null instead of throwing.
	 */
	public City getCitysAtPosition(int position) {
		if (citys != null && position >= 0 && position < citys.size()) {
			return citys == null ? null : citys.get(position);
		} else {
			return null;
		}
	}

	public int getCityCount() {
		return citys == null ? 0 : citys.size();
	}

	// 设置违章信息
	public void setWzInfoAtPos(int pos, int wzCount, int wzMoney, int wzPoint) {
		if (citys != null && pos >= 0 && pos < citys.size()) {
			citys.get(pos).setWzInfo(wzCount, wzMoney, wzPoint);
		}
	}

	/**
	 * Does nothing when no city has this id, because isCityIdHave then returns -1.
	 */
	public void setWzInfoAtId(String id, int wzCount, int wzMoney, int wzPoint) {
		if (citys != null) {
			int pos = isCityIdHave(id);
			if (pos >= 0 && pos < citys.size()) {
				citys.get(pos).setWzInfo(wzCount, wzMoney, wzPoint);
			}
		}
	}

	/**
	 * Ids 11 and 22 build "_11_22", and dropping the leading underscore gives "11_22", the form
	 * initcitys splits. An empty list gives "".
	 */
	public String getVaoKeyStr() {

		String vaoKey = "";

		for (City item : citys) {
			vaoKey += "_" + item.id;
		}

		if (vaoKey.indexOf("_") >= 0) {
			vaoKey = vaoKey.substring(1);
		}

		return vaoKey;
	}

	public String getVaoNameStr() {

		String vaoName = "";

		for (City item : citys) {
			vaoName += "_" + item.name;
		}
		if (vaoName.indexOf("_") >= 0) {
			vaoName = vaoName.substring(1);
		}

		return vaoName;
	}

	/**
	 * Stores the caller's list itself, so later edits through either reference affect both.
	 */
	public void setcitys(LinkedList<City> cityCollection) {
		citys = cityCollection;
	}

	public LinkedList<City> addcitys(String id, String name) {
		if (citys == null)
			citys = new LinkedList<City>();
		City tmp = new City(id, name);
		citys.add(tmp);
		return citys;
	}

	/**
	 * LinkedList.remove throws IndexOutOfBoundsException for a position outside the list.
	 */
	public LinkedList<City> deletecitys(int position) {
		if (citys != null) {
			citys.remove(position);
		}
		return citys;
	}

	/**
	 * Returns the index of the first exact name match, or -1 when nothing matches or the list is
	 * null or empty.
	 */
	public int isCityNameHave(String name) {
		if (citys != null && citys.size() > 0) {
			for (int i = 0; i < citys.size(); i++) {
				if (citys.get(i).getName().equals(name))
					return i;
			}
			;
		}

		return -1;
	}

	public int isCityIdHave(String id) {
		if (citys != null && citys.size() > 0) {
			for (int i = 0; i < citys.size(); i++) {
				if (citys.get(i).getId().equals(id))
					return i;
			}
			;
		}

		return -1;
	}

	/**
	 * Returns 0 for a null list; the fine and points sums below follow the same pattern.
	 */
	public int getSumWzCount() {
		int sumCount = 0;

		if (citys == null) {
			return 0;
		}

		for (City item : citys) {
			sumCount += item.getWzCount();
		}

		return sumCount;
	}

	public int getSumWzMoney() {
		int sumMoney = 0;

		if (citys == null) {
			return 0;
		}

		for (City item : citys) {
			sumMoney += item.getWzMoney();
		}

		return sumMoney;
	}

	public int getSumWzPoint() {
		int sumPoint = 0;

		if (citys == null) {
			return 0;
		}

		for (City item : citys) {
			sumPoint += item.getWzPoint();
		}

		return sumPoint;
	}

	/**
	 * Removes only the first city with this id. The break right after citys.remove is required,
	 * because another iterator.next() after changing the list directly would throw
	 * ConcurrentModificationException.
	 */
	public LinkedList<City> deletecitys(String id) {

		if (citys != null) {

			for (Iterator<City> iterator = citys.iterator(); iterator.hasNext();) {
				City item = iterator.next();
				if (item.id.equals(id)) {
					citys.remove(item);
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
}
