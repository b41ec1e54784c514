package com.mibelix.ldqb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.mibelix.baselibrary.utils.SPUtil;
import com.mibelix.ldqb.entity.User;
import com.mibelix.ldqb.http.AdminHttp;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import rx.Subscriber;

import stubs.server.BackendServer;

/**
 * Runs a test against the backend stand-in on the port the app's base URL names. Replies reach
 * the main looper from OkHttp's threads, so tests wait by idling it until a condition holds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The running backend stand-in, whose data() a test may change (and must restore). */
    protected static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (server == null) server = BackendServer.start(8081);
    }

    /**
     * Registers the phone (password "password1") and logs in through the app's AdminHttp, then
     * stores the user as the login screens do. Returns the backend's user.
     */
    protected static User signIn(String phone) {
        AdminHttp http = new AdminHttp(RuntimeEnvironment.getApplication());
        AppTestBase.<String>await(s -> http.getCheckCode(phone, s));
        Map<String, String> map = new HashMap<>();
        map.put("phoneNum", phone);
        map.put("password", "password1");
        map.put("checkCode", BackendServer.lastSmsCode(phone));
        AppTestBase.<String>await(s -> http.regist(map, s));
        map.remove("checkCode");
        User user = await(s -> http.loginByPassword(map, s));
        SPUtil.saveObjectToShare("user", user);
        SPUtil.saveString("islogin", "1");
        return user;
    }

    /** Runs one request and waits for its single result; an error fails the test. */
    protected static <T> T await(java.util.function.Consumer<Subscriber<T>> request) {
        AtomicReference<Object> result = new AtomicReference<>();
        request.accept(new Subscriber<T>() {
            @Override public void onCompleted() { }
            @Override public void onError(Throwable e) { result.set(e); }
            @Override public void onNext(T t) { result.set(t == null ? "" : t); }
        });
        waitFor(() -> result.get() != null);
        if (result.get() instanceof Throwable) throw new AssertionError((Throwable) result.get());
        @SuppressWarnings("unchecked") T t = (T) result.get();
        return t;
    }

    /** Idles the main looper until the condition holds, failing after ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
