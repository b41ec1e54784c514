/*
 * Receives each result from ProgressSubscriber, then onError or onCompleted.
 */
package com.mibelix.baselibrary.net.subscriber;

/**
 * What a screen does with a request's result; see ProgressSubscriber.
 */
public interface SubscriberListener<T> {

    void onNext(T t);

    /**
     * The request failed; ProgressSubscriber has already shown the message.
     */
    void onError();

    void onCompleted();
}
