/*
 * Parses a paged comment response into a list of top-level comments, each holding its own list of
 * replies. parseData validates through the base class and clears comments left from an earlier
 * parse. It then reads page numbers from the comments element and starts a new top-level model,
 * with a fresh reply list, for each father_comment. Each child_comment is added to the reply list
 * of the most recent top-level comment. Parsing stops with false when isParseDataCanceled is set
 * between events.
 */
package com.android.cheyooh.network.resultdata.home;

import android.util.Xml;

import com.android.cheyooh.Models.home.FatherCommontsModel;
import com.android.cheyooh.Models.home.SubCommontsModel;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class CommontsResultData extends BaseResultData {
	private static final String COMMONTS = "comments";
	private static final String FATHER_COMMONTS = "father_comment";
	private static final String SUB_COMMONTS = "child_comment";
	
	private int mTotalPages;
	private int mCommontsSize;
	private List<FatherCommontsModel> mCommonts;
	private int mCurrentPage;

	/**
	 * Reply list of the comment being parsed; it is replaced for each father_comment, so replies
	 * never land under an earlier comment.
	 */
	private List<SubCommontsModel> subCommonts = null;

	public CommontsResultData(String expectPageType) {
		mCommonts = new ArrayList<FatherCommontsModel>();
		subCommonts = new ArrayList<SubCommontsModel>();
		mExpectPageType = expectPageType;
	}

	public List<FatherCommontsModel> getCommonts() {
		return mCommonts;
	}

	public int getTotalPages() {
		return mTotalPages;
	}

	public int getCommontsSize() {
		return mCommontsSize;
	}

	public int getCurrentPage() {
		return mCurrentPage;
	}

	@Override
	public boolean parseData(InputStream dateInput) {
		if (super.parseData(dateInput) == false) {
			return false;
		}
		
		// Clearing lets the same instance be reparsed without the previous page's comments
		// remaining.
		if (mCommonts != null && mCommonts.size() > 0) {
			mCommonts.clear();
		}
		
		try {
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(dateInput, "UTF-8");
			int eventType = pullParser.getEventType();
			FatherCommontsModel fatherCommontsModel = null;

			while (eventType != XmlPullParser.END_DOCUMENT) {

				// Checked once per event; a cancel leaves any comments already added in mCommonts.
				if (isParseDataCanceled) {
					return false;
				}
				
				Map<String, String> attrs;
				// 开始解析标签
				switch (eventType) {
				case XmlPullParser.START_TAG:

					String tag = pullParser.getName();
					attrs = getXmlAttributes(pullParser);
					if (tag.equals("info")) {
						attrs = getXmlAttributes(pullParser);
						if (parseInfoTag(attrs) == false) {
							LogUtil.w("BaseResultData", "parseInfoTag error...");
							return false;
						}
					} else if (tag.equals(COMMONTS)) {
						// Each of the three attributes must be a valid integer; a missing one
						// makes parseInt throw and parseData return false.
						mCurrentPage = Integer.parseInt(attrs.get("currentPage"));
						mTotalPages = Integer.parseInt(attrs.get("totalPage"));
						mCommontsSize = Integer.parseInt(attrs.get("comments_size"));
						if (mCommonts == null) {
							mCommonts = new ArrayList<FatherCommontsModel>();
						}
					} else if (tag.equals(FATHER_COMMONTS)) {
						subCommonts = new ArrayList<SubCommontsModel>();
						fatherCommontsModel = FatherCommontsModel
								.createFatherCommontsModel(attrs);
						fatherCommontsModel.setSubCommonts(subCommonts);
						mCommonts.add(fatherCommontsModel);
					} else if (tag.equals(SUB_COMMONTS)) {
						SubCommontsModel subCommontsModel = SubCommontsModel
								.createSubCommontsModel(attrs);
						// A child_comment before any father_comment has no parent model, so this
						// throws and the parse fails.
						subCommontsModel.setFatherInfoId(fatherCommontsModel
								.getCommentId());
						subCommonts.add(subCommontsModel);
						fatherCommontsModel.setSubCommonts(subCommonts);
					}
					
					break;
				default:
					break;
				}
				eventType = pullParser.next();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.w("CommontsResultData", "parseXml error:" + e.toString());
		}
		return false;
	}

}
