/*
 * Builds the mall's two-level category tree from an XML reply and works out which title a selector
 * should show by default. parseData runs after the base timestamp class accepts the stream. It
 * opens a list on a valid info tag, starts a category at each cate start tag, appends each
 * sub_cate to the current category, and adds the category to the list when its end tag arrives.
 * The lookup helpers then read that list: getCategoryTabList gives top-level titles, and
 * getDefaultSelectorTitle picks a sub-category title by id or falls back to the first entry.
 */
package com.android.cheyooh.network.resultdata.mall;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.android.cheyooh.Models.mall.MallCategoryModel;
import com.android.cheyooh.Models.mall.MallSubCategory;
import com.android.cheyooh.network.resultdata.BaseTimestampResultData;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class MallCategoryAllResultData extends BaseTimestampResultData {

	ArrayList<MallCategoryModel> mallCategoryModelList;

	public MallCategoryAllResultData(Context c, String CMD) {
		super(c);
		mExpectPageType = CMD;
	}

	@Override
	public boolean parseData(InputStream dateInput) {
		boolean result = false;
		if (!super.parseData(dateInput)) {
			return result;
		}
		try {
			XmlPullParser parser = Xml.newPullParser(); // 得到解析器
			parser.setInput(dateInput, "UTF-8"); // 为解析器设置数据源
			// Placeholder current category, so sub_cate handling always has an object; it is
			// replaced at the first cate tag.
			MallCategoryModel mallCategoryModel = new MallCategoryModel();
			// 产生第一个事件
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser
					.next()) {
				switch (eventType) {
				case XmlPullParser.START_TAG:// 判断当前事件是否是标签元素事件
					String name = parser.getName();
					if (name.equals("info")) {
						Map<String, String> results = getXmlAttributes(parser);
						boolean hasInfoTag = parseInfoTag(results);
						if (hasInfoTag) {
							mallCategoryModelList = new ArrayList<MallCategoryModel>();
						} else {
							return false;
						}
					} else if (name.equals("cate")) {
						Map<String, String> results = getXmlAttributes(parser);
						// Each cate start tag gets a fresh empty sub-category list, so sub_cate
						// tags inside it attach to this category only.
						mallCategoryModel = MallCategoryModel
								.buildCateFromXmlMap(results);
						mallCategoryModel
								.setSubCategoryList(new ArrayList<MallSubCategory>());
					} else if (name.equals("sub_cate")) {
						Map<String, String> results = getXmlAttributes(parser);
						mallCategoryModel.getSubCategoryList().add(
								MallCategoryModel.buildSubCateFromXmlMap(results));
					}
					break;
				case XmlPullParser.END_TAG:
					String name2 = parser.getName();
					if (name2.equals("cate")) {
						// Categories are added only at their closing tag, after all their sub_cate
						// children were appended. A cate closed before any info tag has no list to
						// join, and the catch returns false.
						if (mallCategoryModel.getSubCategoryList() != null) {
							mallCategoryModelList.add(mallCategoryModel);
						}
					}
					break;
				default:
					break;
				}
			}
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected boolean parseInfoTag(Map<String, String> results) {
		// Delegates unchanged to the base implementation and returns its answer.
		boolean has = super.parseInfoTag(results);
		return has;
	}

	public void setMallCategoryModelList(
			ArrayList<MallCategoryModel> mallCategoryModelList) {
		this.mallCategoryModelList = mallCategoryModelList;
	}

	public ArrayList<MallCategoryModel> getMallCategoryModelList() {
		return mallCategoryModelList;
	}

	/**
	 * 获取一级分类类型列表
	 */
	public ArrayList<String> getCategoryTabList() {
		// Returns an empty list, never null, when nothing has been parsed; titles follow category
		// order.
		ArrayList<String> categorys = new ArrayList<String>();
		if (mallCategoryModelList != null) {
			for (MallCategoryModel mallCategory : mallCategoryModelList) {
				categorys.add(mallCategory.getTitle());
			}
		}
		return categorys;
	}

	private String getDefaultSubId() {
		// With no categories, the fixed fallback string is returned. Otherwise the result is the
		// first category's first sub-category title, or the first category's own title when it has
		// no sub-categories.
		String id = "\u5168\u90e8\u670d\u52a1";
		if (getMallCategoryModelList() != null
				&& getMallCategoryModelList().size() > 0) {
			if (getMallCategoryModelList().get(0).getSubCategoryList() != null
					&& getMallCategoryModelList().get(0).getSubCategoryList()
							.size() > 0) {
				id = getMallCategoryModelList().get(0).getSubCategoryList()
						.get(0).getTitle();
			} else {
				id = getMallCategoryModelList().get(0).getTitle();
			}
		}
		return id;
	}

	private String getDefaultSelectorSubId(String subCateId) {
		if (getMallCategoryModelList() != null
				&& getMallCategoryModelList().size() > 0) {
			// Scans every category's sub-categories in order and returns the title of the first
			// one whose id equals subCateId; null when nothing matches or the list is empty.
			for (MallCategoryModel mallCategoryModel : getMallCategoryModelList()) {
				if (mallCategoryModel != null
						&& mallCategoryModel.getSubCategoryList().size() > 0) {
					for (MallSubCategory mallSubCategory : mallCategoryModel
							.getSubCategoryList()) {
						if (mallSubCategory.getId().equals(subCateId)) {
							return mallSubCategory.getTitle();
						}
					}
				}
			}
		}
		return null;
	}

	public String getDefaultSelectorTitle(String subCateId) {
		String defaultSelectorTitle = null;
		// A null or empty id goes straight to the default; any other id is looked up.
		if (TextUtils.isEmpty(subCateId)) {
			defaultSelectorTitle = getDefaultSubId();
		} else {
			defaultSelectorTitle = getDefaultSelectorSubId(subCateId);
		}
		// A failed lookup also falls back. For example, with subCateId "7" and no sub-category of
		// that id, the result is the same as for an empty id.
		if (TextUtils.isEmpty(defaultSelectorTitle)) {
			defaultSelectorTitle = getDefaultSubId();
		}

		return defaultSelectorTitle;
	}

}
