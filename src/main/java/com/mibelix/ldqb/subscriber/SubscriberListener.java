package com.mibelix.ldqb.subscriber;

/**
 * The app's name for the base library's SubscriberListener (onNext, onError, onCompleted).
 */
public interface SubscriberListener<T> extends com.mibelix.baselibrary.net.subscriber.SubscriberListener<T> {
}
