/*
 * Parses an XML page of gallery images into PicModel items plus page and total counts. The loop
 * handles each event before advancing. An "info" tag is validated, "images" starts a new list and
 * reads the counts, and each "image" tag adds one picture with its full and thumbnail URLs.
 * parseData returns false on a bad "info" tag or any exception.
 */
package com.android.cheyooh.network.resultdata.car;

import android.util.Xml;

import com.android.cheyooh.Models.car.PicModel;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class GalleryResultData extends BaseResultData {

    private static final String TAG = GalleryResultData.class.getSimpleName();

    // 当前页
    private int mCurrentPage = -1;
    // 总页数
    private int mTotalPage = -1;
    // 图片总数
    private int mTotalNum = -1;

    /**
     * Null until an "images" tag. Each "images" tag replaces the list, so only the pictures after
     * the last one remain.
     */
    private ArrayList<PicModel> mPics;

    public GalleryResultData(String type) {
        mExpectPageType = type;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public int getTotalPage() {
        return mTotalPage;
    }

    public int getTotalNum() {
        return mTotalNum;
    }

    public ArrayList<PicModel> getPics() {
        return mPics;
    }

    @Override
    public boolean parseData(InputStream dateInput) {
        if (!super.parseData(dateInput)) {
            return false;
        }

        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(dateInput, "UTF-8");
            // 从入口开始
            int event = parser.getEventType();
            // This loop has no cancel check, so once started it runs to the end of the document.
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    Map<String, String> map = getXmlAttributes(parser);

                    if ("info".equals(name)) {
                        if (!parseInfoTag(map)) {
                            LogUtil.w(TAG, "parseInfoTag error...");
                            return false;
                        }
                    } else if ("images".equals(name)) {
                        mPics = new ArrayList<PicModel>();

                        // Counts go through the base class's parseInt with -1 as the fallback, the
                        // same as the fields' starting value.
                        mCurrentPage = parseInt(map.get("currentPage"), -1);
                        mTotalPage = parseInt(map.get("totalPage"), -1);
                        mTotalNum = parseInt(map.get("total"), -1);
                    } else if ("image".equals(name)) {
                        // An "image" before any "images" finds mPics null and throws, and the
                        // catch returns false.
                        PicModel pic = new PicModel();
                        pic.setUrl(map.get("url"));
                        pic.setThumb(map.get("thumb"));
                        mPics.add(pic);
                    }

                    break;

                default:
                    break;
                }
                event = parser.next();
            }

            // Also returns true when no "images" tag appears. mPics then stays as it was, null on
            // a first call, and the counts keep their previous values or -1.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w(TAG, "parseXml error:" + e.toString());
        }
        return false;
    }
}
