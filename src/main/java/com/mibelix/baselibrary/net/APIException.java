/*
 * Being unchecked lets ErrorCheckerTransformer throw it from inside map, whose function cannot
 * declare checked exceptions.
 */
package com.mibelix.baselibrary.net;

/**
 * A reply whose code is not 0; the message is the reply's msg.
 */
public class APIException extends RuntimeException {

    private final int code;

    public APIException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
