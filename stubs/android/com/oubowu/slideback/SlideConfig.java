// Stand-in for SlideBack's SlideConfig (com.oubowu.slideback), which no registry serves: the
// settings of a swipe-back, made with SlideConfig.Builder.
package com.oubowu.slideback;

public class SlideConfig {

    boolean edgeOnly;
    boolean lock;
    float edgePercent = 0.1f;
    float slideOutPercent = 0.4f;

    public static class Builder {

        private final SlideConfig config = new SlideConfig();

        /** Whether a swipe must start in the left edge zone (edgePercent of the width). */
        public Builder edgeOnly(boolean edgeOnly) {
            config.edgeOnly = edgeOnly;
            return this;
        }

        /** Kept for callers; this stand-in does not turn the screen. */
        public Builder rotateScreen(boolean rotateScreen) {
            return this;
        }

        /** Whether swiping back is switched off. */
        public Builder lock(boolean lock) {
            config.lock = lock;
            return this;
        }

        public Builder edgePercent(float edgePercent) {
            config.edgePercent = edgePercent;
            return this;
        }

        /** The share of the width past which releasing the swipe closes the screen. */
        public Builder slideOutPercent(float slideOutPercent) {
            config.slideOutPercent = slideOutPercent;
            return this;
        }

        public SlideConfig create() {
            return config;
        }
    }
}
