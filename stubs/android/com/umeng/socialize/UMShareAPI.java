// Stand-in for the Umeng share SDK's UMShareAPI (com.umeng.socialize), which no registry serves:
// sharing goes through Android's own share chooser, so no share result comes back to forward.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Activity results that a share SDK would read; none belong to a share here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
