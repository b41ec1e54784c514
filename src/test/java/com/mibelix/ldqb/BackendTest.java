package com.mibelix.ldqb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mibelix.baselibrary.entity.BaseModel;
import com.mibelix.baselibrary.net.APIException;
import com.mibelix.ldqb.entity.OnlineLoan;
import com.mibelix.ldqb.entity.User;
import com.mibelix.ldqb.http.AdminHttp;
import com.mibelix.ldqb.http.LoanHttp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.BackendServer;

/** J21: the backend stand-in through the app's own AdminHttp and LoanHttp. */
public class BackendTest extends AppTestBase {

    private final AdminHttp admin = new AdminHttp(RuntimeEnvironment.getApplication());
    private final LoanHttp loans = new LoanHttp(RuntimeEnvironment.getApplication());

    @Test
    public void registersAndLogsInWithCode() {
        String phone = "13500000211";
        signIn(phone);
        AppTestBase.<String>await(s -> admin.getCheckCode(phone, s));
        APIException wrong = (APIException) SettingTest.<User>error(s -> admin.login(phone, "bad", s));
        assertEquals(10001, wrong.getCode());
        assertEquals("验证码错误", wrong.getMessage());

        User user = await(s -> admin.login(phone, BackendServer.lastSmsCode(phone), s));
        assertEquals(phone, user.getPhoneNum());
        AppTestBase.<String>await(s -> admin.getCheckCode(phone, s));
        User again = await(s -> admin.loginandgetUserInfo(phone, BackendServer.lastSmsCode(phone), s));
        assertEquals(user.getUserId(), again.getUserId());

        AppTestBase.<BaseModel>await(admin::logout);
        APIException none = (APIException) SettingTest.<User>error(admin::getUserInfo);
        assertEquals(10005, none.getCode());
    }

    @Test
    public void profileFieldsAreReadBack() {
        signIn("13500000212");
        AppTestBase.<String>await(s -> admin.setUserInfo(Collections.singletonMap("ocp", "上班族"), s));
        AppTestBase.<String>await(s -> admin.setUserInfo2(Collections.singletonMap("isLoanSuccess", true), s));
        AppTestBase.<String>await(s -> admin.setCar(Collections.singletonMap("car", "有车"), s));
        User user = await(admin::getUserInfo);
        assertEquals("上班族", user.getUserInfo().getOcp());
        assertEquals(Boolean.TRUE, user.getUserInfo().getLoanSuccess());
        assertEquals("有车", user.getUserInfo().getCar());
    }

    @Test
    public void filtersByTagAndListsApplets() {
        List<String[]> types = await(s -> admin.getTagsByType(Collections.singletonMap("tagType", "贷款类型")).subscribe(s));
        assertEquals("抵押贷", types.get(1)[1]);
        Map<String, String> tags = new HashMap<>();
        tags.put("tag2", types.get(1)[0]);
        tags.put("tag4", "13");
        List<OnlineLoan> found = await(s -> admin.selectLoanProductByTag(tags, s));
        assertEquals(1, found.size());
        assertEquals("车速融", found.get(0).getProductName());

        ArrayList<Object[]> rows = await(s -> admin.getApplets("2", s));
        assertEquals(2, rows.size());
        assertEquals("新人专享", rows.get(0)[1]);
    }

    @Test
    public void appliesThenLists() {
        signIn("13500000213");
        AppTestBase.<String>await(s -> loans.setApplayLoan(Collections.singletonMap("productName", "小白卡"), s));
        Map<String, Object> applied = await(loans::getApplyLoan);
        List<?> row = (List<?>) ((List<?>) applied.get("data")).get(0);
        assertEquals("小白卡", ((Map<?, ?>) row.get(1)).get("productName"));
        assertTrue(System.currentTimeMillis() - ((Number) row.get(0)).longValue() < 60000);
        assertEquals(0, ((List<?>) await(loans::getVisitedLoan).get("data")).size());
        assertEquals(10006, ((APIException) SettingTest.<String>error(
                s -> loans.setApplayLoan(Collections.singletonMap("productName", "无此产品"), s))).getCode());
    }
}
