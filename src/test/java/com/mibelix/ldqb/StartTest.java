package com.mibelix.ldqb;

import static org.junit.Assert.assertNotNull;

import com.mibelix.ldqb.activity.MainActivity;
import com.mibelix.ldqb.fragment.ShouyeFragment2;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

    @Test
    public void opensOnHomeTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.main_contain));
        assertNotNull((ShouyeFragment2) activity.getSupportFragmentManager().findFragmentById(R.id.main_contain));
    }

}
