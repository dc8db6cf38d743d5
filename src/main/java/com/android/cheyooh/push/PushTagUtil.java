/*
 * Sends this device's JPush alias and tags in one call, and reports notification clicks to the
 * server. execute reads the tag set built by TagNewUtil.getAllTagsFromDB and the alias saved in
 * the shared "pushTags" preferences file. The alias reaches JPush only after
 * TagNewUtil.setPushAlias has saved it. pushMsgClick wraps the click report in a
 * PushMsgClickNetEngine and runs it on a new thread; its listener only logs the outcome.
 */
package com.android.cheyooh.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.push.PushMsgClickNetEngine;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.util.LogUtil;

import java.util.Set;

/**
 * Push Tags & alias 工具类
 */
public class PushTagUtil {

    private static final String TAG = "PushTagUtil";

    /**
     * These must match the file name and key in TagNewUtil, which writes the alias that execute
     * reads here.
     */
    private static final String SERVER_TAG_FILE = "pushTags";
    private static final String KEY_PUSH_ALIAS = "push_alias";

    /**
     * Allowed values for the click argument of pushMsgClick.
     */
    public static final String CLICK_CANCEL = "1";
    public static final String CLICK_CONFIRM = "2";

    /**
     * Allowed values for the type argument of pushMsgClick.
     */
    public static final String TYPE_ALERT = "1";
    public static final String TYPE_NOTICE = "2";

    /**
     * 提交tags (Alias & tags)
     *
     * @param mContext
     */
    public static void execute(Context mContext) {
        // The set holds car plate prefixes, the city when it is non-empty, the version tag, and
        // the registration id once registered.
        Set<String> Tags = TagNewUtil.getAllTagsFromDB(mContext);
        // If no alias has been saved yet, an empty string is submitted together with the tags.
        String alias = mContext.getSharedPreferences(SERVER_TAG_FILE, Context.MODE_PRIVATE).getString(
                KEY_PUSH_ALIAS, "");
        LogUtil.i("JPush", "alias:" + alias + ",tags:" + Tags.toString());
        // The callback only logs the result code and the returned set; nothing is retried here.
        JPushInterface.setAliasAndTags(mContext, alias, Tags, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                LogUtil.i("JPush", "i: " + i + ",s: " + s + ",set: " + set.toString());
            }
        });
    }

    /**
     * 提交是否点击通知(统计推送效果)
     *
     * @param context
     * @param click   1：表示点击的是取消；2: 点击的是查看（通知）
     * @param registId     当前应用 registrationId
     * @param p_msgid 推送消息的msgid
     * @param type    推送类型，见 TYPE_ALERT / TYPE_NOTICE
     */
    public static void pushMsgClick(Context context, String click, String registId, String p_msgid, String type) {
        final PushMsgClickNetEngine engine = new PushMsgClickNetEngine(click, registId, p_msgid, type);
        // Request id 0 is fixed; the listener below handles every id the same way.
        NetTask netTask = new NetTask(context, engine, 0);
        netTask.setListener(new NetTask.NetTaskListener() {
            @Override
            public void onTaskRunSuccessful(int requestId, BaseNetEngine netEngine) {
                LogUtil.d(TAG, "请求成功");
            }

            @Override
            public void onTaskRunError(int requestId) {
                LogUtil.d(TAG, "请求失败");

            }

            @Override
            public void onTaskRunCanceled(int requestId) {
                LogUtil.d(TAG, "请求取消");

            }
        });
        // The request runs on a fresh thread so the caller is not blocked by network work.
        new Thread(netTask).start();
    }

}
