/*
 * Deletes a stored note on the server, identified by the server id sent as note_server_id.
 */
package com.android.cheyooh.network.engine;

import android.content.Context;

import com.android.cheyooh.network.resultdata.RecordDelResultData;

public class RecordDelNetEngine extends BaseNetEngine {
    private static final String CMD = "delete_note_v3";
    private String mServerId;
    
    public RecordDelNetEngine(String serverId) {
        mServerId = serverId;
        mHttpMethod = 0;
        mResultData = new RecordDelResultData();
    }
    
    @Override
    protected String getCommand() {
        return CMD;
    }
    
    @Override
    protected String getHttpUrl(Context context) {
        String url = null;
        url = super.getHttpUrl(context);
        // No base URL means no request URL; otherwise the id joins with '&' when a '?' appears
        // past index 0, or starts the query with '?'.
        if (url == null) {
            url = null;
        } else {
            if (url.indexOf("?") > 0) {
                url = url + "&note_server_id=" + mServerId;
            } else {
            	url = url + "?note_server_id=" + mServerId;
            }
        }
        return url;
    }
}
