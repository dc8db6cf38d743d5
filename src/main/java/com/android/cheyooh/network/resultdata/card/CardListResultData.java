/*
 * Turns a wallet card response into one flat list of WalletCardModel rows: each category element
 * becomes a header row and each card element after it becomes a detail row. parseData first lets
 * the base class check the stream, then pulls through the XML. The info element validates the
 * header and creates the list, so it has to come before any category or card. Header rows carry
 * type 0 and card rows type 1, and getList returns the list built on the last parse.
 */
package com.android.cheyooh.network.resultdata.card;

import android.util.Xml;

import com.android.cheyooh.Models.wallet.WalletCardModel;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

// 钱包卡数据
public class CardListResultData extends BaseResultData {
	
	/**
	 * Null until an info element is parsed; each info element starts a fresh list.
	 */
	List<WalletCardModel> mList;
	
	public CardListResultData(String cmd) {
		super();
		mExpectPageType = cmd;
	}

	@Override
	public boolean parseData(InputStream dateInput) {
		if (!super.parseData(dateInput)) {
			return false;
		}
		try {
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(dateInput, "utf-8");
			int eventType = pullParser.getEventType();
			int belongto = 0;
			String cardtype = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				eventType = pullParser.next();
				String tag = pullParser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (tag.equals("info")) {
						Map<String, String> attrs = getXmlAttributes(pullParser);
						if (parseInfoTag(attrs) == false) {
							LogUtil.w("BaseResultData", "parseInfoTag error...");
							return false;
						}
						mList = new ArrayList<WalletCardModel>();						
					} else if (tag.equals("category")) {
						Map<String, String> attrs = getXmlAttributes(pullParser);
						// The header's own index becomes the group key its cards share. Category A
						// lands at index 0 and its two cards at indices 1 and 2, so all three get
						// belongto 0; the next category lands at index 3 and gets belongto 3.
						belongto = mList.size();
						WalletCardModel model = new WalletCardModel();
						model.setCardName(attrs.get("name"));
						cardtype = attrs.get("type");
						model.setType(0);
						model.setBelongto(belongto);
						mList.add(model);
					} else if (tag.equals("card")) {
						Map<String, String> attrs = getXmlAttributes(pullParser);
						WalletCardModel model = new WalletCardModel();
						model.setCardName(attrs.get("name"));
						model.setCardType(cardtype);
						model.setType(1);
						model.setBelongto(belongto);
						model.setCardNo(attrs.get("card_no"));
						// A missing or non-numeric state makes parseInt throw, which the catch
						// turns into a false result.
						model.setCardState(Integer.parseInt(attrs.get("state")));
						model.setCardTimeLimit(attrs.get("expiration_date"));
						model.setUseTime(attrs.get("use_time"));
						model.setPhoneNo(attrs.get("recharge_no"));
						mList.add(model);
					}
					break;
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("CardListResultData", "parseXml error:" + e.toString());
		}
		return false;
	}

	public List<WalletCardModel> getList() {
		return mList;
	}

}
