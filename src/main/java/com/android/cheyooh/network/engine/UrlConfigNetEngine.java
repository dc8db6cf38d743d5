/*
 * Downloads the app's URL configuration and stores it as a file on disk. getHttpUrl builds the
 * request url with the command, user id, app version, channel and an MD5 key, and returns null
 * when no uid exists yet. getNetData removes the old config file, fetches the response with
 * httpGet and streams it into the file. It reports true only when the whole copy finished.
 */
package com.android.cheyooh.network.engine;

import android.content.Context;

import com.android.cheyooh.Models.UrlConfigInfo;
import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.util.Config;
import com.android.cheyooh.util.IOTools;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.MD5Util;
import com.android.cheyooh.util.NetTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlConfigNetEngine extends BaseNetEngine {
    private static final String TAG = "UrlConfigNetEngine";

    @Override
    protected String getCommand() {
        return "config";
    }

    @Override
    protected String getHttpUrl(Context context) {
        String uid = UserInfo.getUid(context);
        // Without a uid no url is built, so the base engine gets null instead of a request url.
        if (uid == null) {
            LogUtil.w(TAG, "has not auto register..");
            return null;
        }
        String url = NetTools.getServerUrl();
        // The server url may already carry a query string, so the command is joined with '&' when
        // a '?' appears after the first character, and with '?' otherwise. Every later parameter
        // uses '&'.
        if (url.indexOf("?") > 0) {
            url += "&m=" + getCommand();
        } else {
            url += "?m=" + getCommand();
        }
        // String concatenation writes the int as text, giving "&version=-1".
        url += "&version=" + -1;
        url += "&uid=" + uid;
        String version = NetTools.getVersionName(context);
        url += "&ver=" + version;
        String channel = NetTools.getChannelNumber(context);
        String channelEncode;
        try {
            channelEncode = URLEncoder.encode(channel, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            channelEncode = channel;
        }
        url += "&channel=" + channelEncode;
        
        // the key is signed over the raw (unencoded) channel
        String key = uid + NetTools.getSecrectKey() + version + channel;
        // The key is the MD5 of uid, secret, version and channel concatenated in that order;
        // changing the order or any part changes the key.
        key = MD5Util.md5(key);
        url += "&key=" + key;
        url += "&tagversion=va";
        return url;
    }

    @Override
    public boolean getNetData(Context context) {
        boolean result = false;
        File rootDir = new File(Config.ROOT_DIR);
        if (!rootDir.exists()) {
            rootDir.mkdir();
        }
        File file = UrlConfigInfo.getConfigFile(context);
        // The old file is deleted before the request, so a failed download leaves no config file
        // at all, not even the previous one.
        if (file.exists()) {
            file.delete();
        }

        InputStream is = httpGet(context);
        if (is == null) {
            LogUtil.w(TAG, "net error....");
        } else {
            try {
                OutputStream os = new FileOutputStream(file);
                IOTools.copyStream(is, os);
                os.close();
                result = true;
            } catch (Exception e) {
                // 删除残缺的文件
                if (file.exists()) {
                    file.delete();
                }
                e.printStackTrace();
            }
        }
        return result;
    }

}
