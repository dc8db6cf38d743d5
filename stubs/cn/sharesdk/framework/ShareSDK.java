// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK): nothing leaves the device. Shares are
// recorded here (platform name and parameters) for tests to read.
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareSDK {
    /** Shares made so far. */
    public static final List<Share> shares = Collections.synchronizedList(new ArrayList<Share>());

    public static class Share {
        public final String platform;
        public final Platform.ShareParams params;

        Share(String platform, Platform.ShareParams params) {
            this.platform = platform;
            this.params = params;
        }
    }

    public static void initSDK(Context context) {
        Log.d("ShareSDK", "init");
    }

    /** Records a share on the platform; used by the one-key share. */
    public static void share(Platform platform, Platform.ShareParams params) {
        shares.add(new Share(platform.getName(), params));
        Log.d("ShareSDK", "share on " + platform.getName() + ": " + params.title + " " + params.url);
    }
}
