package com.android.cheyooh.breakrules.query;

/**
 * 违章网页查询（wz_web_query）的结果，JSON 由 Gson 按字段名解析：
 * {"error":0,"msg":"","result":"...","captcha":"http://..."}
 * result 为查到的结果，交给 wz_query_v5 一并提交；captcha 不为空时要先输入验证码。
 */
public class WZWebQueryModel {

    private int error;
    private String msg;
    private String result;
    private String captcha;

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }

    /** 验证码图片地址 */
    public String getCaptcha() {
        return captcha;
    }
}
