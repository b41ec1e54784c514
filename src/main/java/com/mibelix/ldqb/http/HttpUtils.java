/*
 * Applies the base library's SchedulerTransformer to the observable and then subscribes the given
 * subscriber, so every caller gets the same thread switching.
 */
package com.mibelix.ldqb.http;

import com.mibelix.baselibrary.net.transformer.SchedulerTransformer;

import rx.Observable;
import rx.Subscriber;

/**
 * 不带 BaseModel 外壳的请求：在 io 线程请求，在主线程交给 subscriber。
 */
public class HttpUtils {

    public static <T> void toSubscribe(Observable<T> observable, Subscriber<T> subscriber) {
        observable.compose(new SchedulerTransformer<T>()).subscribe(subscriber);
    }
}
