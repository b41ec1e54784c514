// Stand-in for the Meiqia customer-service SDK's MQIntentBuilder (com.meiqia.meiqiasdk), which no
// registry serves: builds the Intent that opens the stand-in chat screen MQChatActivity.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

public class MQIntentBuilder {

    private final Context context;

    public MQIntentBuilder(Context context) {
        this.context = context;
    }

    public Intent build() {
        return new Intent(context, MQChatActivity.class);
    }
}
