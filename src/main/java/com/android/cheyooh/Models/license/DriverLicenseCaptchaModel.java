package com.android.cheyooh.Models.license;

import java.util.Map;

/**
 * 驾驶证查询要输入验证码时服务器给出的信息：验证码图片、提交地址和通知地址
 */
public class DriverLicenseCaptchaModel {

    private String picUrl;
    private String url;
    private String notifyUrl;

    /**
     * <code picUrl="http://..." url="http://..." notifyUrl="http://..."/>
     */
    public static DriverLicenseCaptchaModel parseDriverLicenseModel(Map<String, String> map) {
        DriverLicenseCaptchaModel captcha = new DriverLicenseCaptchaModel();
        captcha.picUrl = map.get("picUrl");
        captcha.url = map.get("url");
        captcha.notifyUrl = map.get("notifyUrl");
        return captcha;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }
}
