/*
 * Builds the post body that uploads the current user's accounting notes to the backup_note
 * command. getHttpPostData reads the uid's records from the accounting database and turns each
 * into a JSON object with amount, type value, date, remark and server id. It sends the whole array
 * as the single local_notes form parameter.
 */
package com.android.cheyooh.network.engine;

import android.content.Context;

import com.android.cheyooh.Models.AccountingModel;
import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.database.AccountingDatabase;
import com.android.cheyooh.network.resultdata.UserNoteBackupResultData;
import com.android.cheyooh.util.LogUtil;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserNoteBackupNetEngine extends BaseNetEngine {

    /**
     * JSON keys written for each note object.
     */
    private static final String P_SERVER_ID = "server_id";

    private static final String P_REMARK = "remark";

    private static final String P_DATE = "date";

    private static final String P_TYPE = "type";

    private static final String P_AMOUNT = "amount";

    private static final String CMD = "backup_note";

    /**
     * Name of the only form parameter, which holds the JSON array of notes.
     */
    private static final String P_LOCAL_NOTES = "local_notes";

    public UserNoteBackupNetEngine() {
        mResultData = new UserNoteBackupResultData();
        mHttpMethod = 1;
    }

    @Override
    protected String getCommand() {
        return CMD;
    }

    @Override
    protected String getHttpPostData(Context context) {
        StringBuilder content = new StringBuilder();
        AccountingDatabase database = AccountingDatabase.instance(context);
        ArrayList<AccountingModel> accountingList = database.getRecordList(UserInfo
                .getUid(context));
        JSONArray jsonArray = new JSONArray();
        try {
            // With no records the body is "local_notes=[]", and that text is not URL-encoded,
            // unlike the non-empty branch.
            if (accountingList == null || accountingList.size() == 0) {
                content.append(P_LOCAL_NOTES).append("=").append(new JSONArray().toString());
            } else {
                // Records keep the order in which the database returns them, one JSON object each.
                for (int i = 0; i < accountingList.size(); i++) {
                    AccountingModel model = accountingList.get(i);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(P_AMOUNT, model.getAmount());
                    // The type is sent as its getValue result, not as the type object itself.
                    jsonObject.put(P_TYPE, model.getType().getValue());
                    jsonObject.put(P_DATE, model.getDate());
                    jsonObject.put(P_REMARK, model.getRemark());
                    jsonObject.put(P_SERVER_ID, model.getServerId());
                    jsonArray.put(jsonObject);
                }
                // URL-encoding keeps the JSON's brackets, quotes and commas from breaking the form
                // body; for example '[' becomes %5B and '"' becomes %22.
                content.append(P_LOCAL_NOTES).append("=")
                        .append(URLEncoder.encode(jsonArray.toString(), "UTF-8"));
            }
        } catch (Exception e) {
            LogUtil.e("UserNoteBackupNetEngine", e.toString());
            // A record that cannot be written fails the request (no post data) instead of sending
            // an empty backup that would replace the notes on the server.
            return null;
        }
        return content.toString();
    }
}
