/*
 * Holds one oil-card recharge denomination built from a parsed XML attribute map, keeping the face
 * value both as the raw string and as an int. getPrice multiplies that int by the discount factor,
 * while selected and enabled are flags that start false and change only through their setters.
 */
package com.android.cheyooh.Models.oilcard;

import android.text.TextUtils;

import java.util.Map;

public class OilCardRechargeValueModels {

    private String id;
    private String cardValue;
    private float discount;
    private OilCardRechargeStoreModels store;
    private boolean selected = false;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private boolean enabled = false;
    /**
     * Integer copy of cardValue filled by paresXML; it stays 0 when the attribute is empty or
     * absent.
     */
    private int IcardValue;

    public static OilCardRechargeValueModels paresXML(Map<String, String> attrMap){
        OilCardRechargeValueModels ocrvm = new OilCardRechargeValueModels();
        ocrvm.setId(attrMap.get("id"));
        String cardValue = attrMap.get("cardValue");
        ocrvm.setCardValue(cardValue);
        // Integer.parseInt throws NumberFormatException for a string that is not a whole number,
        // such as "50.5", and that exception leaves paresXML.
        if(!TextUtils.isEmpty(cardValue)){
            ocrvm.setIcardValue(Integer.parseInt(cardValue));
        }
        String discount = attrMap.get("discount");
        if(!TextUtils.isEmpty(discount)) {
            ocrvm.setDiscount(Float.parseFloat(discount));
        }
        return ocrvm;
    }

    public float getPrice(){
        // Example: cardValue "100" and discount "0.95" give 100 * 0.95 = 95.0; with no discount
        // attribute the factor stays 0 and the price is 0.
        return IcardValue * discount;
    }

    public OilCardRechargeStoreModels getStore() {
        return store;
    }

    public void setStore(OilCardRechargeStoreModels store) {
        this.store = store;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getIcardValue() {
        return IcardValue;
    }

    public void setIcardValue(int icardValue) {
        IcardValue = icardValue;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCardValue() {
        return cardValue;
    }

    public void setCardValue(String cardValue) {
        this.cardValue = cardValue;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }
}
