/*
 * A city that holds only its name in c_name, read through getC_name.
 */
package com.mibelix.ldqb.entity;

/**
 * 城市。
 */
public class City {

    private String c_name;

    public String getC_name() {
        return c_name;
    }
}
