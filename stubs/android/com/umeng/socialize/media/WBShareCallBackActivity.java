// Stand-in for the Umeng share SDK's Weibo callback screen (com.umeng.socialize), which no registry
// serves: with no share SDK there is no callback to handle, so it closes at once.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
