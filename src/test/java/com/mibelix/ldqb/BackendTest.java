/*
 * Signs in one user and then calls AdminHttp and LoanHttp directly, checking that replies reflect
 * what the server holds. The checks cover login by code, stored profile fields, applets, the
 * offline loan list and two error codes.
 */
package com.mibelix.ldqb;

import static org.junit.Assert.assertEquals;

import com.mibelix.baselibrary.net.APIException;
import com.mibelix.ldqb.entity.Loan;
import com.mibelix.ldqb.entity.User;
import com.mibelix.ldqb.http.AdminHttp;
import com.mibelix.ldqb.http.LoanHttp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import stubs.server.BackendServer;

/** The endpoints no screen calls yet, and error replies no screen shows, through AdminHttp and LoanHttp. */
public class BackendTest extends AppTestBase {

    @Test
    public void answersFromItsOwnState() {
        String phone = "13500000211";
        User user = signIn(phone);
        AdminHttp admin = new AdminHttp(RuntimeEnvironment.getApplication());
        LoanHttp loans = new LoanHttp(RuntimeEnvironment.getApplication());
        // Requests a fresh check code for the code-based logins below.
        AppTestBase.<String>await(s -> admin.getCheckCode(phone, s));
        // A wrong code fails with 10001 and the message checked next.
        APIException wrong = (APIException) AppTestBase.<User>error(s -> admin.login(phone, "bad", s));
        assertEquals(10001, wrong.getCode());
        assertEquals("验证码错误", wrong.getMessage());
        // Logging in with the real code returns the same user id as registration.
        User again = await(s -> admin.loginandgetUserInfo(phone, BackendServer.lastSmsCode(phone), s));
        assertEquals(user.getUserId(), again.getUserId());

        // setUserInfo and setUserInfo2 save a string field and a boolean field; getUserInfo reads
        // both back.
        AppTestBase.<String>await(s -> admin.setUserInfo(Collections.singletonMap("ocp", "上班族"), s));
        AppTestBase.<String>await(s -> admin.setUserInfo2(Collections.singletonMap("isLoanSuccess", true), s));
        User read = await(admin::getUserInfo);
        assertEquals("上班族", read.getUserInfo().getOcp());
        assertEquals(Boolean.TRUE, read.getUserInfo().getLoanSuccess());

        ArrayList<Object[]> applets = await(s -> admin.getApplets("2", s));
        assertEquals(2, applets.size());
        // Each applet is an Object array whose element 1 holds the title.
        assertEquals("新人专享", applets.get(0)[1]);
        ArrayList<Loan> offline = await(s -> loans.getLoanList("getLoanList", s));
        assertEquals(2, offline.size());
        assertEquals("img/product5.png", offline.get(1).getLogo());
        // An application for an unknown product name is refused with 10006.
        assertEquals(10006, ((APIException) AppTestBase.<String>error(
                s -> loans.setApplyLoan(Collections.singletonMap("productName", "无此产品"), s))).getCode());
    }
}
