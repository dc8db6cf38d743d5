package com.android.cheyooh.Models.user;

/**
 * 找回密码的结果：重置方式、提示语和手机号
 */
public class ResetPwdModel {

    private String type;
    private String tip;
    private String phone;

    public void setType(String type) {
        this.type = type;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
