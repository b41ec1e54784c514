package com.mibelix.ldqb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.ldqb.activity.AgreeActivity;
import com.mibelix.ldqb.activity.ContactActivity;
import com.mibelix.ldqb.activity.LoginActivity;
import com.mibelix.ldqb.activity.ProductDetailActivity;
import com.mibelix.ldqb.entity.Loan;
import com.mibelix.ldqb.http.LoanHttp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

/** J18: the contact page, a loan's detail and the service agreement. */
public class OtherScreensTest extends AppTestBase {

    @Test
    public void contactDetailAndAgreementScreens() {
        Activity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        assertEquals("咨询客服", title(contact));
        contact.findViewById(R.id.ll_left).performClick();
        assertTrue(contact.isFinishing());

        LoanHttp http = new LoanHttp(RuntimeEnvironment.getApplication());
        ArrayList<Loan> loans = await(s -> http.getLoanList("getLoanList", s));
        Activity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("data", loans.get(0))).setup().get();
        ImageView logo = detail.findViewById(R.id.imgLogo);
        // Picasso batches its results on its own looper after 200 ms of the (paused) clock
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return logo.getDrawable() != null;
        });

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent intent = SettingTest.clickRow(login, R.id.activity_login_agreement);
        Activity agree = Robolectric.buildActivity(AgreeActivity.class, intent).setup().get();
        assertEquals("服务协议", title(agree));
        assertTrue(SettingTest.html(agree, R.id.agree_activity_webview).contains("<h3>用户服务协议</h3>"));
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }
}
