/*
 * Read-only loan product: numeric id and applicant count, plus name, intro, rate and icon URL as
 * strings.
 */
package com.mibelix.ldqb.entity;

/**
 * 网络贷款产品（getOnlineLoanProduct、selectLoanProductByTag）。
 */
public class OnlineLoan {

    private int productId;
    private String productName;
    private String intro;
    /**
     * An int; SortListAdapter turns it into text with String.valueOf before showing it.
     */
    private int applicants;
    /** 参考利率，原样显示，如 "0.05%" */
    private String rate;
    private String iconUrl;

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getIntro() {
        return intro;
    }

    public int getApplicants() {
        return applicants;
    }

    public String getRate() {
        return rate;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
