// Stand-in for AgentWeb's ChromeClientCallbackManager (com.just.library), which no registry
// serves: only the title callback that AgentWeb's builder takes.
package com.just.library;

import android.webkit.WebView;

public class ChromeClientCallbackManager {

    public interface ReceivedTitleCallback {

        void onReceivedTitle(WebView view, String title);
    }
}
