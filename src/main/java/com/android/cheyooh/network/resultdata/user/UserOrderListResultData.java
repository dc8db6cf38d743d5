/*
 * Parses a paged order-list response into OrderPayModel objects. parseData first lets the base
 * class check the stream, then walks the XML with a pull parser. The info tag supplies the status
 * check and the paging numbers, and each order_info tag becomes one model appended to orders.
 * Callers read the results through the getters after parseData returns true; a false return can
 * leave fields partly filled.
 */
package com.android.cheyooh.network.resultdata.user;

import android.util.Xml;

import com.android.cheyooh.Models.pay.OrderPayModel;
import com.android.cheyooh.network.resultdata.BaseResultData;
import com.android.cheyooh.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class UserOrderListResultData extends BaseResultData {

    /**
     * Page numbers come from the info tag's currentPage and totalPage attributes, and both stay 0
     * until that tag is read.
     */
    private int currentPage;
    private int totalPage;
    /**
     * Created once and never cleared here, so parsing twice into the same object appends the
     * second response's orders after the first.
     */
    private List<OrderPayModel> orders = new ArrayList<OrderPayModel>();

    /**
     * The caller chooses the page type, so one class serves any request that answers with this
     * layout.
     */
    public UserOrderListResultData(String cmd) {
        mExpectPageType = cmd;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<OrderPayModel> getOrders() {
        return orders;
    }

    @Override
    public boolean parseData(InputStream dateInput) {
        // The base check runs first, and when it fails no field here is touched.
        if (!super.parseData(dateInput)) {
            return false;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(dateInput, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Cancellation is checked once per parser event, so a cancel takes effect at the
                // next event and leaves any orders already added in the list.
                if (isParseDataCanceled) {
                    return false;
                }
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        if ("info".equals(tag)) {
                            Map<String, String> attributeMap = getXmlAttributes(parser);
                            if (!parseInfoTag(attributeMap)) {
                                LogUtil.w("BaseResultData", "parseInfoTag error...");
                                return false;
                            }
                            String currentPageTemp = attributeMap.get("currentPage");
                            String totalPageTemp = attributeMap.get("totalPage");
                            // Integer.valueOf throws on a missing or non-numeric attribute, and
                            // the catch below turns that into a false return.
                            currentPage = Integer.valueOf(currentPageTemp);
                            totalPage = Integer.valueOf(totalPageTemp);
                        } else if ("order_info".equals(tag)) {
                            Map<String, String> attributeMap = getXmlAttributes(parser);
                            OrderPayModel order = new OrderPayModel();
                            order.setOrderId(attributeMap.get("order_id"));
                            order.setStoreId(attributeMap.get("store_id"));
                            order.setProductId(attributeMap.get("product_id"));
                            order.setProduceName(attributeMap.get("product_name"));
                            order.setImageUrl(attributeMap.get("image_url"));
                            order.setLinkUrl(attributeMap.get("link_url"));

                            order.setOrderStatus(attributeMap.get("order_status"));
                            order.setCommentStatus(attributeMap.get("comment_status"));
                            order.setsTotalPrice(attributeMap.get("total_cost"));
                            order.setsUnitPrice(attributeMap.get("unit_price"));
                            // count is the only numeric field of an order. For example,
                            // count="abc" throws here, so this order is dropped, earlier orders
                            // stay in the list, and parseData returns false.
                            order.setCount(Integer.valueOf(attributeMap.get("count")));

                            orders.add(order);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w("BaseResultData", "parseXml error:" + e.toString());
            return false;
        }
        return true;
    }
}
