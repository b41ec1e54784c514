/*
 * Base for Robolectric tests that drive the app against a BackendServer on port 8081 through the
 * app's own AdminHttp and screens. Results come back through the main looper, so await and waitFor
 * idle it repeatedly and poll until a result or condition holds. Shared state lives in
 * SharedPreferences through SPUtil and in the server's data, which withData changes and restores.
 * Other helpers click, type, read text, and inspect started activities and Picasso images.
 */
package com.mibelix.ldqb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mibelix.baselibrary.utils.SPUtil;
import com.mibelix.ldqb.activity.MainActivity;
import com.mibelix.ldqb.entity.User;
import com.mibelix.ldqb.http.AdminHttp;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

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
        // The null check starts a server only when none is held, so a later @BeforeClass reuses
        // it.
        if (server == null) server = BackendServer.start(8081);
    }

    /** Today as MainActivity stores it under "last_open_day": year * 1000 + day of the year. */
    protected static int today() {
        Calendar c = Calendar.getInstance();
        // DAY_OF_YEAR is at most 366, so each day gives a distinct value: day 45 of year Y is Y *
        // 1000 + 45.
        return c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
    }

    /** The app has already started today, so MainActivity requests no start banner (see StartTest). */
    @Before
    public void noStartBanner() {
        // Runs before every test, so a test that wants the banner must overwrite this value
        // itself.
        SPUtil.saveInt("last_open_day", today());
    }

    /**
     * Registers the phone (password "password1") and logs in through the app's AdminHttp, then
     * stores the user as the login screens do. Returns the backend's user.
     */
    protected static User signIn(String phone) {
        AdminHttp http = new AdminHttp(RuntimeEnvironment.getApplication());
        // The code must be requested first so lastSmsCode has one to return. The explicit type
        // argument is needed because the lambda alone does not fix T.
        AppTestBase.<String>await(s -> http.getCheckCode(phone, s));
        Map<String, String> map = new HashMap<>();
        map.put("phoneNum", phone);
        map.put("password", "password1");
        map.put("checkCode", BackendServer.lastSmsCode(phone));
        AppTestBase.<String>await(s -> http.regist(map, s));
        // The password login is sent without the check code.
        map.remove("checkCode");
        User user = await(s -> http.loginByPassword(map, s));
        SPUtil.saveObjectToShare("user", user);
        SPUtil.saveString("islogin", "1");
        return user;
    }

    /** Runs one request and waits for its single result; an error fails the test. */
    protected static <T> T await(Consumer<Subscriber<T>> request) {
        AtomicReference<Object> result = new AtomicReference<>();
        request.accept(new Subscriber<T>() {
            @Override public void onCompleted() { }
            @Override public void onError(Throwable e) { result.set(e); }
            // A null value is recorded as "" so the wait still ends. A request that completes
            // without onNext or onError fails after ten seconds.
            @Override public void onNext(T t) { result.set(t == null ? "" : t); }
        });
        waitFor(() -> result.get() != null);
        // The failure is wrapped so that error can unwrap it again through getCause.
        if (result.get() instanceof Throwable) throw new AssertionError((Throwable) result.get());
        @SuppressWarnings("unchecked") T t = (T) result.get();
        return t;
    }

    /** Runs one request that must fail and returns its error. */
    protected static <T> Throwable error(Consumer<Subscriber<T>> request) {
        try {
            await(request);
        } catch (AssertionError e) {
            return e.getCause();
        }
        throw new AssertionError("request did not fail");
    }

    /**
     * Runs body while the backend's data holds the members of json (lenient JSON; null removes a
     * member), then puts the old members back.
     */
    protected static void withData(String json, Runnable body) {
        // JsonParser.parseString accepts lenient JSON. Each replaced member is saved in old before
        // the change, so only keys named in json are touched.
        JsonObject data = server.data(), changes = JsonParser.parseString(json).getAsJsonObject(), old = new JsonObject();
        // Changes are made while holding server's monitor, the same lock the restore below takes.
        synchronized (server) {
            for (String key : changes.keySet()) {
                JsonElement was = data.remove(key);
                if (was != null) old.add(key, was);
                if (!changes.get(key).isJsonNull()) data.add(key, changes.get(key));
            }
        }
        try {
            body.run();
        } finally {
            synchronized (server) {
                for (String key : changes.keySet()) {
                    data.remove(key);
                    if (old.has(key)) data.add(key, old.get(key));
                }
            }
        }
    }

    /** Idles the main looper until the condition holds, failing after ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs the callbacks that network threads have posted to the main looper so
            // far.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The condition is checked before the deadline, so one that holds just in time still
            // passes.
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            try {
                // A short sleep gives the network threads time to deliver before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Launches the app and taps a tab of its bar. */
    protected static MainActivity openTab(int tabLayoutId) {
        // setup takes the activity through create, start and resume, so its views are ready for
        // the click.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(activity, tabLayoutId);
        return activity;
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs whatever the click posted to the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A TextView's text; for a layout, the texts of the TextViews in it, each followed by "|". */
    protected static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder b = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            // A layout holding TextViews A and B and a nested layout with TextView C gives
            // "A|B|C|"; other views add nothing.
            b.append(text(child)).append(child instanceof TextView ? "|" : "");
        }
        return b.toString();
    }

    /** The last activity started (passing over permission requests) once the main looper has run, or null. */
    protected static Intent started() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        do {
            // Each call consumes one recorded start; permission-request intents are skipped.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
        return intent;
    }

    /** Waits until an activity is started and checks that it is of the given class. */
    protected static Intent nextStarted(Class<?> cls) {
        // The one-element array lets the lambda keep the intent it found.
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = started()) != null);
        assertEquals(cls.getName(), intent[0].getComponent().getClassName());
        return intent[0];
    }

    /**
     * The bitmap Picasso has put into the view, or null while it shows none or a resource (its
     * placeholder). Picasso hands its results over after a delay on the paused clock, so this lets
     * the clock run on.
     */
    protected static Bitmap loaded(ImageView view) {
        // Advances the paused clock by 250 ms so Picasso's delayed delivery runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        Drawable d = view.getDrawable();
        // Drawables inflated from a resource, like the placeholder logo, report a resource id
        // other than -1 and yield null.
        return d instanceof BitmapDrawable && shadowOf(d).getCreatedFromResId() == -1 ? ((BitmapDrawable) d).getBitmap() : null;
    }
}
