/*
 * Gson fills the three fields by name, and with no setters the model is read-only. A reply that
 * lacks code reads as 0, which counts as success.
 */
package com.mibelix.baselibrary.entity;

import java.io.Serializable;

/**
 * The backend's reply envelope: {"code": int, "msg": String, "data": T}; code 0 is success.
 */
public class BaseModel<T> implements Serializable {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
