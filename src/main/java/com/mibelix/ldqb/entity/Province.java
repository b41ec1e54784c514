/*
 * A province name and the list of City entries under it, both with getters only.
 */
package com.mibelix.ldqb.entity;

import java.util.List;

/**
 * 省份：名称和下属城市。
 */
public class Province {

    private String p_name;
    private List<City> p_list;

    public String getP_name() {
        return p_name;
    }

    public List<City> getP_list() {
        return p_list;
    }
}
