/*
 * Parses a note-backup XML response into a list of accounting entries. After the base class
 * accepts the stream, one forward pass over the pull-parser events reads the info tag, then turns
 * each note tag's attributes into an AccountingModel. The notes container tag creates the list,
 * and the note tags append to it, so the container must come first. getDataList exposes the result
 * and returns null when the response had no notes tag.
 */
package com.android.cheyooh.network.resultdata;

import android.text.TextUtils;
import android.util.Xml;

import com.android.cheyooh.Models.AccountingModel;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class UserNoteBackupResultData extends BaseResultData {
	private static final String TAG = "UserNoteBackupResultData";
	private static final String CMD = "backup_note";
	
	private static final String INFO_TAG = "info";
	
	private static final String NOTES_TAG = "notes";
	private static final String NOTE_TAG = "note";
	
	private static final String AMOUNT_TAG = "amount";
	private static final String TYPE_TAG = "type";
	private static final String DATE_TAG = "date";
	private static final String REMARK_TAG = "remark";
	private static final String SERVER_ID_TAG = "server_id";
	
	/**
	 * Stays null until a notes tag is seen and is not reset between parses.
	 */
	private List<AccountingModel> mDataList;
	
	public UserNoteBackupResultData() {
		mExpectPageType = CMD;
	}
	
	public List<AccountingModel> getDataList() {
		return mDataList;
	}

	@Override
	public boolean parseData(InputStream dateInput) {
		if (!super.parseData(dateInput)) {
			return false;
		}

		try {
			boolean result = true;
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(dateInput, "UTF-8");

			int event = parser.getEventType();
			Map<String, String> xmlMap = null;
			while (event != XmlPullParser.END_DOCUMENT) {
				if (isParseDataCanceled) {
					return false;
				}
				
				// next() runs before the switch, so the initial START_DOCUMENT event is passed
				// over.
				event = parser.next();
				switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if (name.equals(INFO_TAG)) {
							xmlMap = getXmlAttributes(parser);
							result = parseInfoTag(xmlMap);
							if (!result) {
								LogUtil.w(TAG, "parseInfoTag error...");
								return false;
							}
						} else if (name.equals(NOTES_TAG)) {
							// Created only once, so a second notes tag appends to the same list.
							if (mDataList == null) {
								mDataList = new ArrayList<AccountingModel>();
							}
						} else if (name.equals(NOTE_TAG)) {
							AccountingModel model = new AccountingModel();
							xmlMap = getXmlAttributes(parser);
							String amount = xmlMap.get(AMOUNT_TAG);
							// A missing or empty amount counts as zero: amount="" becomes 0.0.
							if (TextUtils.isEmpty(amount)) {
								amount = "0";
							}
							model.setAmount(Double.valueOf(amount));
							// The type attribute must be present and numeric. Integer.valueOf
							// throws on null or on text like "abc", and the catch below then turns
							// the whole parse into false.
							model.setType(AccountingModel.ConsumptionType.getType(Integer.valueOf(xmlMap.get(TYPE_TAG))));
							model.setDate(xmlMap.get(DATE_TAG));
							model.setRemark(xmlMap.get(REMARK_TAG));
							model.setServerId(xmlMap.get(SERVER_ID_TAG));
							// Throws if no notes tag came before this note, which also ends in
							// false.
							mDataList.add(model);
							
						}
						break;
						
					case XmlPullParser.END_TAG:
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.w(TAG, "parseXml error:" + e.toString());
			return false;
		}
		
		// Reaching the end of the document gives true even when no info or note tag appeared.
		return true;
	}
	
}
