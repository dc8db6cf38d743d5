/*
 * Parses one page of wallet transaction history. After the base check, the info tag supplies
 * status, paging and the total balance and creates a fresh list. Each following item tag becomes a
 * WalletDetailModel added to that list. hasMoreData then compares the two page numbers so a caller
 * can decide whether to request the next page.
 */
package com.android.cheyooh.network.resultdata.user;

import android.content.Context;
import android.util.Xml;

import com.android.cheyooh.Models.wallet.WalletDetailModel;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class UserWalletDetailResultData extends BaseResultData {

    private int currentPage;
    private int totalPage;
    /**
     * Read from the info tag's total attribute; stays 0.0 when parsing stops before that tag.
     */
    private double totalBalance = 0.0;
    /**
     * Null until an info tag has been parsed; each info tag replaces it with an empty list.
     */
    private ArrayList<WalletDetailModel> walletDetailModels;

    /**
     * The expected page type is set to user_wallet_useList here.
     */
    public UserWalletDetailResultData(Context context, String cmd) {
        mExpectPageType = "user_wallet_useList";
    }

    @Override
    public boolean parseData(InputStream dateInput) {
        if (!super.parseData(dateInput)) {
            return false;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(dateInput, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // A cancel stops the walk at the next event and returns false, keeping whatever
                // was already stored.
                if (isParseDataCanceled) {
                    return false;
                }
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        if (tag.equals("info")) {
                            Map<String, String> attributeMap = getXmlAttributes(parser);
                            if (!parseInfoTag(attributeMap)) {
                                LogUtil.w("BaseResultData", "parseInfoTag error...");
                                return false;
                            }
                            // Missing or non-numeric paging or total attributes throw, and the
                            // catch reports that as a false return.
                            currentPage = Integer.valueOf(attributeMap.get("currentPage"));
                            totalPage = Integer.valueOf(attributeMap.get("totalPage"));
                            totalBalance = Double.valueOf(attributeMap.get("total"));
                            walletDetailModels = new ArrayList<>();
                        } else if (tag.equals("item")) {
                            Map<String, String> attributeMap = getXmlAttributes(parser);
                            // Items depend on the list created by info, so an item that comes
                            // before any info tag throws and the parse fails.
                            walletDetailModels.add(WalletDetailModel.buildWXOrderFromXmlMap(attributeMap));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w("AskPriceResultData", "parseXml error:" + e.toString());
            return false;
        }
        return true;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public double getTotalBalance() {
        return totalBalance;
    }

    public ArrayList<WalletDetailModel> getWalletDetailModels() {
        return walletDetailModels;
    }

    /**
     * True only for a known page before the last. For example, currentPage 2 with totalPage 5
     * gives true, 5 of 5 gives false, and 0 (never parsed) gives false.
     */
    public boolean hasMoreData(){
        return currentPage > 0 && currentPage < totalPage;
    }
}
