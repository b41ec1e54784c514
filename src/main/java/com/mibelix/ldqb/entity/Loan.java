/*
 * Serializable so the whole object can travel in an Intent extra; only the logo path can be read
 * here, through getLogo.
 */
package com.mibelix.ldqb.entity;

import java.io.Serializable;

/**
 * 线下贷款产品（getLoanList），以 "data" 传给 ProductDetailActivity。
 */
public class Loan implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 图标在服务器 static 目录下的路径 */
    private String logo;

    public String getLogo() {
        return logo;
    }
}
