/*
 * Checks three secondary screens: the contact page's title and back button, a product detail built
 * from the first loan the server lists, and the service agreement reached from the login screen's
 * link.
 */
package com.mibelix.ldqb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.mibelix.ldqb.activity.AgreeActivity;
import com.mibelix.ldqb.activity.ContactActivity;
import com.mibelix.ldqb.activity.LoginActivity;
import com.mibelix.ldqb.activity.ProductDetailActivity;
import com.mibelix.ldqb.entity.Loan;
import com.mibelix.ldqb.http.LoanHttp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The contact page, a loan's detail and the service agreement. */
public class OtherScreensTest extends AppTestBase {

    @Test
    public void contactDetailAndAgreementScreens() {
        Activity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        assertEquals("咨询客服", text(contact.findViewById(R.id.tv_title)));
        // ll_left is the title bar's back area, and clicking it must finish the page.
        contact.findViewById(R.id.ll_left).performClick();
        assertTrue(contact.isFinishing());

        LoanHttp http = new LoanHttp(RuntimeEnvironment.getApplication());
        ArrayList<Loan> loans = await(s -> http.getLoanList("getLoanList", s));
        // The detail screen gets the loan under the "data" extra, and it counts as working once
        // its logo image has loaded.
        Activity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("data", loans.get(0))).setup().get();
        ImageView logo = detail.findViewById(R.id.imgLogo);
        waitFor(() -> loaded(logo) != null);

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.activity_login_agreement);
        // The agreement is built from the intent the login link started, which proves both that
        // the link starts AgreeActivity and that the page shows the agreement title.
        Activity agree = Robolectric.buildActivity(AgreeActivity.class, nextStarted(AgreeActivity.class)).setup().get();
        assertEquals("服务协议", text(agree.findViewById(R.id.tv_title)));
    }
}
