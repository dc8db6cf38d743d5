/*
 * A serializable record of one order for handling a traffic violation: order id, plate, violation
 * time, place and content, failure reason, fine, points, fee, submit time and state. The nested
 * enum maps integer codes 1 to 9 to states with display labels. createAgencyOrderModel fills an
 * instance from a string map and parses the numeric fields; a parse failure is logged, not thrown,
 * so callers can receive a partly filled model.
 */
package com.android.cheyooh.Models.violate;

import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;
import java.util.Map;

public class AgencyOrderModel implements Serializable {

    /**
     * Each constant's key is the numeric code used by getOrderStateByValue, and stateName is its
     * display label.
     */
    public static enum OrderState {

        O_S_UNPAY(1, "未付款"), O_S_PAY_CONFIRM(2, "支付确认中"), O_S_HANDLEING(3, "办理中"), O_S_PAY_FAIL(
                4, "支付失败"), O_S_HANDLE_SUCCESS(5, "办理成功"), O_S_HANDLE_FILE(6, "办理失败"), O_S_REFUND(
                7, "退款中"), O_S_REFUND_SUCCESS(8, "退款成功"), O_S_REFUND_FAIL(9, "退款失败");

        private final int key;

        private final String stateName;

        public int getKey() {
            return key;
        }

        public String getStateName() {
            return stateName;
        }

        OrderState(int key, String name) {
            this.key = key;
            stateName = name;
        }

        /**
         * Codes 1 to 9 return the constant whose key equals the code. Any other value, such as 0
         * or 10, returns O_S_HANDLEING (key 3) instead of null, so callers always get a state.
         */
        public static OrderState getOrderStateByValue(int value) {
            OrderState state;
            switch (value) {
                case 1:
                    state = O_S_UNPAY;
                    break;
                case 2:
                    state = O_S_PAY_CONFIRM;
                    break;
                case 3:
                    state = O_S_HANDLEING;
                    break;
                case 4:
                    state = O_S_PAY_FAIL;
                    break;
                case 5:
                    state = O_S_HANDLE_SUCCESS;
                    break;
                case 6:
                    state = O_S_HANDLE_FILE;
                    break;
                case 7:
                    state = O_S_REFUND;
                    break;
                case 8:
                    state = O_S_REFUND_SUCCESS;
                    break;
                case 9:
                    state = O_S_REFUND_FAIL;
                    break;

                default:
                    state = O_S_HANDLEING;
                    break;
            }
            return state;
        }

    }

    private String orderId; // 订单ID

    private String lpn; // 车牌号码

    private String date; // 违章时间

    private String location; // 违章地点

    private String reason; // 违章内容

    private String failureReason; // 失败原因

    private int penalty; // 罚款金额

    private int points; // 扣分数

    /**
     * Stays null until set; createAgencyOrderModel leaves it null when "order_state" is missing or
     * not an integer.
     */
    private OrderState orderState; // 订单状态

    /**
     * Holds whole units only, because the factory truncates a decimal fee.
     */
    private int fee; // 代办费

    private String submitTime; // 代办时间

    public AgencyOrderModel() {
        super();
    }

    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }

    public String getFailureReason() {
        return failureReason;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getLpn() {
        return lpn;
    }

    public void setLpn(String lpn) {
        this.lpn = lpn;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getPenalty() {
        return penalty;
    }

    public void setPenalty(int penalty) {
        this.penalty = penalty;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public OrderState getOrderState() {
        return orderState;
    }

    public void setOrderState(OrderState orderState) {
        this.orderState = orderState;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    /**
     * A null map returns a model with null strings, zero numbers and a null state. The map uses
     * camel-case keys for the first five fields and snake_case keys ("failure_reason",
     * "submit_time", "order_state") for the rest.
     */
    public static AgencyOrderModel createAgencyOrderModel(Map<String, String> data) {
        AgencyOrderModel model = new AgencyOrderModel();
        if (data != null) {
            model.setOrderId(data.get("orderId"));
            model.setLpn(data.get("lpn"));
            model.setDate(data.get("date"));
            model.setLocation(data.get("location"));
            model.setReason(data.get("reason"));
            model.setFailureReason(data.get("failure_reason"));
            // One try block covers every parse, so the first failure skips all later fields. For
            // example, a bad "points" value keeps the penalty already set but leaves points, fee,
            // submit time and state at their defaults.
            try {
                String tmp = data.get("penalty");
                if (!TextUtils.isEmpty(tmp)) {
                    model.setPenalty(Integer.parseInt(tmp));
                }
                tmp = data.get("points");
                if (!TextUtils.isEmpty(tmp)) {
                    model.setPoints(Integer.parseInt(tmp));
                }
                tmp = data.get("fee");
                if (!TextUtils.isEmpty(tmp)) {
                    // Fee goes through Double.valueOf, so "12.9" is accepted and truncated to 12.
                    // Penalty and points use Integer.parseInt, so a value like "12.5" for either
                    // of them throws instead.
                    double feeTmp = Double.valueOf(tmp);
                    model.setFee((int)feeTmp);
                }
                tmp = data.get("submit_time");
                if (!TextUtils.isEmpty(tmp)) {
                    model.setSubmitTime(tmp);
                }
                // Parsed last and without an empty check. A missing "order_state" makes
                // Integer.parseInt(null) throw NumberFormatException, which leaves orderState null
                // while the earlier fields stay set.
                model.setOrderState(OrderState.getOrderStateByValue(Integer.parseInt(data
                        .get("order_state"))));
            } catch (Exception e) {
                // Logged only at info level; the partly filled model is still returned below.
                Log.i("AgencyOrderModel", "data parse error");
            }
        }
        return model;
    }
}
