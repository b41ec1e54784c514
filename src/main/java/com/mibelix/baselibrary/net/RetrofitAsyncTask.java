/*
 * Lazily builds and caches one Retrofit per application context. Callers pass any Context;
 * getRetrofit compares its application context with the one last used and rebuilds the client only
 * when they differ. A rebuild also brings a new, empty cookie store. The client's MemoryCookieJar
 * replaces cookies by name, domain and path on each response, and drops expired ones when a
 * request loads them.
 */
package com.mibelix.baselibrary.net;

import android.content.Context;

import com.mibelix.ldqb.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the app: base URL from the app resource api_base_url, Gson, RxJava 1, and
 * an OkHttp client that keeps cookies (the session) in memory. All calls of one application
 * share the client, so the session survives from call to call.
 */
public class RetrofitAsyncTask {

    private static final RetrofitAsyncTask instance = new RetrofitAsyncTask();

    private Retrofit retrofit;
    /** The application the client was made for; a new application gets a new client. */
    private Context appContext;

    public static RetrofitAsyncTask getInstance() {
        return instance;
    }

    /**
     * synchronized so two threads asking at once cannot build two clients with separate cookie
     * stores.
     */
    public synchronized Retrofit getRetrofit(Context context) {
        // Example: an activity and a service of one app share one application context, so the
        // second call reuses the cached Retrofit and its cookies.
        if (retrofit == null || appContext != context.getApplicationContext()) {
            appContext = context.getApplicationContext();
            OkHttpClient client = new OkHttpClient.Builder().cookieJar(new MemoryCookieJar()).build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.api_base_url))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    private static class MemoryCookieJar implements CookieJar {

        private final List<Cookie> cookies = new ArrayList<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
            for (Cookie cookie : received) {
                Iterator<Cookie> it = cookies.iterator();
                while (it.hasNext()) {
                    Cookie old = it.next();
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                            && old.path().equals(cookie.path())) {
                        it.remove();
                    }
                }
                cookies.add(cookie);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            Iterator<Cookie> it = cookies.iterator();
            while (it.hasNext()) {
                Cookie cookie = it.next();
                // Expired cookies are removed here, the only place the list is pruned. The rest
                // are sent only when they match the request's host, path and scheme.
                if (cookie.expiresAt() < System.currentTimeMillis()) {
                    it.remove();
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
            return result;
        }
    }
}
