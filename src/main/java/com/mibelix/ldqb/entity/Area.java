/*
 * Top level of the province and city data: a list of Province, each holding its own list of City.
 */
package com.mibelix.ldqb.entity;

import java.util.List;

/**
 * 省市数据（assets/province_city.json），由 Utils.getArea 读出。
 */
public class Area {

    private List<Province> list;

    public List<Province> getList() {
        return list;
    }
}
