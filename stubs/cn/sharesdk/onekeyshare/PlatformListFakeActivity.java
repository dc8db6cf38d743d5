// Stand-in for ShareSDK's one-key share platform list: only its share-button listener.
package cn.sharesdk.onekeyshare;

import android.view.View;

import java.util.List;

public class PlatformListFakeActivity {
    public interface OnShareButtonClickListener {
        void onClick(View view, List<Object> checkedPlatforms);
    }
}
