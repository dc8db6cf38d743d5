/*
 * Serializable order record for checkout and order lists, filled either by one of three
 * constructors or by setters. Static helpers turn a string status code from "1" to "5" into a
 * localized status label and a next-action label, and each falls back to an empty string for any
 * other code. Price totals are derived on read: getTotalPrice multiplies count by unitPrice and
 * stores the product in totalPrice. The string fields sUnitPrice and sTotalPrice are kept apart
 * from the numeric prices and are never computed from them here.
 */
package com.android.cheyooh.Models.pay;

import android.content.Context;

import com.android.cheyooh.vb.R;

import java.io.Serializable;

public class OrderPayModel implements Serializable {
    /**
     * Status codes are compared as strings, so a padded value such as " 1" matches none of them;
     * "1" stays private and is tested through isPayStatus.
     */
    private static final String ORDER_STATUS_PAY = "1";
    public static final String ORDER_STATUS_PAY_SUCCESS = "2";
    public static final String ORDER_STATUS_REFUND_SUCCESS = "3";
    public static final String ORDER_STATUS_CONSUMPTION = "4";
    public static final String ORDER_STATUS_EXPIRED = "5";

    private int type;
    private String activity;
    /**
     * order_id and orderId are separate fields with separate accessors; setting one leaves the
     * other unchanged.
     */
    private String order_id;
    /**
     * String form of the unit price, independent of the numeric unitPrice.
     */
    private String sUnitPrice;
    private String OtherInfo;


    private String verifyPhone; // 验证手机号
    private int count;// 数量

    private String buyer;
    private String storeId;
    private String productId;
    private String produceName;// 商品名称
    private String produceDes;// 商品描述
    private double unitPrice;// 商品价格
    /**
     * Overwritten by every getTotalPrice call, so a value given to setTotalPrice lasts only until
     * the next read.
     */
    private double totalPrice;

    private String rechargeType;//充值类型
    private String oilCard;//充值号码（卡号，手机号）
    /**
     * Price as a string, set only through setsTotalPrice and not kept in step with totalPrice.
     */
    private String sTotalPrice;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getsUnitPrice() {
        return sUnitPrice;
    }

    public void setsUnitPrice(String sUnitPrice) {
        this.sUnitPrice = sUnitPrice;
    }

    /**
     * True only for the exact string "1"; a null code returns false.
     */
    public static boolean isPayStatus(String orderStatus) {
        return ORDER_STATUS_PAY.equals(orderStatus);
    }

    public static String getOrderStatus(Context context, String orderStatus) {
        // Starts empty so a null or unknown code returns "" rather than null; the constant is the
        // receiver of equals, so a null code does not throw.
        String status = "";
        if (ORDER_STATUS_PAY.equals(orderStatus)) {
            // Each branch reads a string resource from the given Context, so context must be
            // non-null whenever the code matches one of the five statuses.
            status = context.getResources().getString(R.string.mall_order_status_pay);
        } else if (ORDER_STATUS_PAY_SUCCESS.equals(orderStatus)) {
            status = context.getResources().getString(R.string.mall_order_status_pay_success);
        } else if (ORDER_STATUS_REFUND_SUCCESS.equals(orderStatus)) {
            status = context.getResources().getString(R.string.mall_order_status_refund_success);
        } else if (ORDER_STATUS_CONSUMPTION.equals(orderStatus)) {
            status = context.getResources().getString(R.string.mall_order_status_consumption);
        } else if (ORDER_STATUS_EXPIRED.equals(orderStatus)) {
            status = context.getResources().getString(R.string.mall_order_status_expired);
        }
        return status;
    }

    public static String getOrderAction(Context context, String orderStatus) {
        String action = "";
        if (ORDER_STATUS_PAY.equals(orderStatus)) {
            action = context.getResources().getString(R.string.mall_order_action_pay);
        } else if (ORDER_STATUS_PAY_SUCCESS.equals(orderStatus) || ORDER_STATUS_EXPIRED.equals(orderStatus)) {
            action = context.getResources().getString(R.string.mall_order_action_refund);
        } else if (ORDER_STATUS_CONSUMPTION.equals(orderStatus)) {
            action = context.getResources().getString(R.string.mall_order_action_comment);
        }
        return action;
    }

    public String getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }

    public String getOilCard() {
        return oilCard;
    }

    public void setOilCard(String oilCard) {
        this.oilCard = oilCard;
    }

    public String getsTotalPrice() {
        return sTotalPrice;
    }

    public void setsTotalPrice(String sTotalPrice) {
        this.sTotalPrice = sTotalPrice;
    }

    private String orderStatus;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    private String orderId;
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    private String linkUrl;

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(String commentStatus) {
        this.commentStatus = commentStatus;
    }

    private String commentStatus; // 是否评论

    /**
     * Leaves count at 0, so getTotalPrice returns 0 until setCount is called.
     */
    public OrderPayModel() {

    }

    /**
     * Single-item order: count is fixed at 1, so getTotalPrice equals unitPrice.
     */
    public OrderPayModel(String sotreId, String productId, String name, double unitPrice) {
        this.productId = productId;
        this.storeId = sotreId;
        this.unitPrice = unitPrice;
        this.produceName = name;
        this.count = 1;
    }

    /**
     * Like the four-argument constructor but takes the quantity; a count of 0 or below is stored
     * as given and multiplied as given in getTotalPrice.
     */
    public OrderPayModel(String sotreId, String productId, String name, double unitPrice, int count) {
        this.productId = productId;
        this.storeId = sotreId;
        this.unitPrice = unitPrice;
        this.produceName = name;
        this.count = count;
    }

    /**
     * Fills only type, activity and order_id; count stays 0 and the product fields stay null.
     */
    public OrderPayModel(int type, String activity, String order_id) {
        this.type = type;
        this.activity = activity;
        this.order_id = order_id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getOtherInfo() {
        return OtherInfo;
    }

    public void setOtherInfo(String otherInfo) {
        OtherInfo = otherInfo;
    }

    public String getProduceDes() {
        return produceDes;
    }

    public void setProduceDes(String produceDes) {
        this.produceDes = produceDes;
    }

    public String getProduceName() {
        return produceName;
    }

    public void setProduceName(String produceName) {
        this.produceName = produceName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    /**
     * @return the totalPrice
     */
    public double getTotalPrice() {
        // Recomputed on each call from the current fields; for example count 3 and unitPrice 12.5
        // give 37.5, replacing any stored value.
        totalPrice = count * unitPrice;
        return totalPrice;
    }

    /**
     * @param totalPrice the totalPrice to set
     */
    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * @return the unitPrice
     */
    public double getUnitPrice() {
        return unitPrice;
    }

    /**
     * @param unitPrice the unitPrice to set
     */
    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    /**
     * @return the buyer
     */
    public String getBuyer() {
        return buyer;
    }

    /**
     * @param buyer the buyer to set
     */
    public void setBuyer(String buyer) {
        this.buyer = buyer;
    }

    /**
     * @return the verifyPhone
     */
    public String getVerifyPhone() {
        return verifyPhone;
    }

    /**
     * @param verifyPhone the verifyPhone to set
     */
    public void setVerifyPhone(String verifyPhone) {
        this.verifyPhone = verifyPhone;
    }
}
