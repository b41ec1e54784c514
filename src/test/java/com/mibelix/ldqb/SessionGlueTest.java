/*
 * Checks which screens can be closed by swiping. SettingActivity must have a SlideBackLayout
 * wrapping its content, while MainActivity, the first screen, must not.
 */
package com.mibelix.ldqb;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.mibelix.ldqb.activity.MainActivity;
import com.mibelix.ldqb.activity.SettingActivity;
import com.oubowu.slideback.widget.SlideBackLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Host glue (session expiry is tested by CreditInfoTest and WebPageTest). */
public class SessionGlueTest extends AppTestBase {

    @Test
    public void swipeBackOnlyAboveFirstScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The decor view's first child is where the slide-back wrapper would sit if the screen had
        // one.
        assertFalse(((ViewGroup) main.getWindow().getDecorView()).getChildAt(0) instanceof SlideBackLayout);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((ViewGroup) setting.getWindow().getDecorView()).getChildAt(0) instanceof SlideBackLayout);
    }
}
