/*
 * Maps each reply to its data and turns a failing code into an error the subscriber receives
 * through onError.
 */
package com.mibelix.baselibrary.net.transformer;

import com.mibelix.baselibrary.entity.BaseModel;
import com.mibelix.baselibrary.net.APIException;

import rx.Observable;
import rx.functions.Func1;

/**
 * Unpacks BaseModel<T> to its data; a code other than 0 becomes an APIException.
 */
public class ErrorCheckerTransformer<T> implements Observable.Transformer<BaseModel<T>, T> {

    @Override
    public Observable<T> call(Observable<BaseModel<T>> observable) {
        return observable.map(new Func1<BaseModel<T>, T>() {
            @Override
            public T call(BaseModel<T> model) {
                if (model.getCode() != 0) {
                    // Throwing inside map ends the stream with onError carrying this APIException,
                    // which ProgressSubscriber shows by its message.
                    throw new APIException(model.getCode(), model.getMsg());
                }
                // A reply with code 0 and no data passes null on to onNext.
                return model.getData();
            }
        });
    }
}
