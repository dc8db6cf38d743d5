/*
 * Holds one toolbox entry: its ids, display name, click type, picture and link, plus a local image
 * resource id, a red-point flag and a content/empty type. Instances come either from the
 * constructors or from buildFromXmlMap, which copies six attributes from an XML attribute map.
 */
package com.android.cheyooh.Models;

import java.util.Map;

/**
 * Toolbox modle.
 */
public class ToolBoxModel {
	private String id;
	private String code;
	private String name;
	private String clickType;
	private String pic;
	private String url;
	private int imageID;
	
	/**
	 * Starts false and changes only through setShowRedPoint; buildFromXmlMap never sets it.
	 */
	private boolean showRedPoint=false;
	
	public final static int TYPE_CONENT=0;
	public final static int TYPE_EMPTY =1;
	
	/**
	 * Intended to hold TYPE_CONENT or TYPE_EMPTY; it starts at 0, which equals TYPE_CONENT, until
	 * setType is called.
	 */
	private int type;
	
	public ToolBoxModel () {
		
	}
	
	/**
	 * Leaves clickType, pic and url null.
	 */
	public ToolBoxModel(String id, String code, int imageID, String name) {
		this.id = id;
		this.code = code;
		this.imageID = imageID;
		this.name = name;
	}
	
	public ToolBoxModel(String id, String code, int imageID, String name,
			String clickType, String pic, String url) {
		this.id = id;
		this.code = code;
		this.imageID = imageID;
		this.name = name;
		this.clickType = clickType;
		this.pic = pic;
		this.url = url;
	}
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getCode() {
		return code;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getClickType() {
		return clickType;
	}
	
	public void setClickType(String clickType) {
		this.clickType = clickType;
	}
	
	public String getPic() {
		return pic;
	}
	
	public void setPic(String pic) {
		this.pic = pic;
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public int getImageID() {
		return imageID;
	}

	public void setImageID(int imageID) {
		this.imageID = imageID;
	}
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Returns null for a null map. Otherwise it copies ad_id, ad_code, title, click_type, pic_url
	 * and link_url onto the matching fields, and an absent key leaves that field null. imageID and
	 * type stay 0.
	 */
	public static ToolBoxModel buildFromXmlMap(Map<String, String> map){
		if (map == null) {
			return null;
		} 
		
		ToolBoxModel toolbox = new ToolBoxModel();
		toolbox.setId(map.get("ad_id"));
		toolbox.setCode(map.get("ad_code"));
		toolbox.setName(map.get("title"));
		toolbox.setClickType(map.get("click_type"));
		toolbox.setPic(map.get("pic_url"));
		toolbox.setUrl(map.get("link_url"));
		
		return toolbox;
	}
	
	@Override
	public String toString() {
		return "ToolModel [id=" + this.id + ",code" + this.code+ ", name=" + name + ",clickType" + clickType 
						+ ",pic" + pic + ",url" + url + "]";
	}

	public void setShowRedPoint(boolean showRedPoint) {
		this.showRedPoint = showRedPoint;
	}

	public boolean isShowRedPoint() {
		return showRedPoint;
	}
	
}
