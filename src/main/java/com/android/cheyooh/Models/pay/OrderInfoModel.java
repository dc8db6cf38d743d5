package com.android.cheyooh.Models.pay;

import java.io.Serializable;
import java.util.Map;

/**
 * 提交后的订单：订单号、商品、数量和应付总额，传给支付页面
 */
public class OrderInfoModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String orderId;
    private String storeId;
    private String productId;
    private String productName;
    private int count;
    private double totalCost;

    /**
     * <order_info order_id="..." store_id="..." product_id="..." product_name="..." count="1" total_cost="98.5"/>
     */
    public static OrderInfoModel buildFromXmlMap(Map<String, String> map) {
        OrderInfoModel model = new OrderInfoModel();
        model.orderId = map.get("order_id");
        model.storeId = map.get("store_id");
        model.productId = map.get("product_id");
        model.productName = map.get("product_name");
        String count = map.get("count");
        if (count != null && count.length() > 0) {
            model.count = Integer.parseInt(count);
        }
        String totalCost = map.get("total_cost");
        if (totalCost != null && totalCost.length() > 0) {
            model.totalCost = Double.parseDouble(totalCost);
        }
        return model;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(double totalCost) {
        this.totalCost = totalCost;
    }
}
