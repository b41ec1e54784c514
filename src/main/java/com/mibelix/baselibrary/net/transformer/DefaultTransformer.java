/*
 * Applies the reply check and then the thread switch in one compose call.
 */
package com.mibelix.baselibrary.net.transformer;

import com.mibelix.baselibrary.entity.BaseModel;

import rx.Observable;

/**
 * ErrorCheckerTransformer and SchedulerTransformer together. It takes the raw BaseModel so that
 * calls typed on a raw BaseModel (logout) compose it too.
 */
public class DefaultTransformer<T> implements Observable.Transformer<BaseModel, T> {

    @SuppressWarnings("unchecked")
    @Override
    public Observable<T> call(Observable<BaseModel> observable) {
        // The double cast through Observable<?> turns the raw type into BaseModel<T>. Nothing
        // checks that data really is a T, so a wrong T shows up as a ClassCastException where the
        // value is used.
        return ((Observable<BaseModel<T>>) (Observable<?>) observable)
                .compose(new ErrorCheckerTransformer<T>())
                .compose(new SchedulerTransformer<T>());
    }
}
