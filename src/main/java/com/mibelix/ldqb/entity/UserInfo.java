/*
 * Credit profile held as strings, one getter and setter pair per item, so each answer can be set
 * on its own. Only loanSuccess is a boxed Boolean, so it can be null as well as true or false.
 */
package com.mibelix.ldqb.entity;

import java.io.Serializable;

/**
 * 用户的信用资料，随 User 一起存入 "user"。
 */
public class UserInfo implements Serializable {

    /**
     * Fixed version id, needed because this object is serialized inside User; changing it stops
     * users saved with the old id from loading.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field starts as null until a setter runs, so code that shows these values has to
     * handle null.
     */
    private String maritalStatus;
    private String culturalLevel;
    private String ocp;
    private String monthlyIncome;
    private String incomeForm;
    private String localSocSec;
    private String localProvidentFund;
    private String creditCardLimit;
    private String property;
    private String car;
    /**
     * Boxed Boolean with a default of null; unboxing it into a boolean while null throws
     * NullPointerException.
     */
    private Boolean loanSuccess;
    private String psnlIns;
    private String creditRecord;

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getCulturalLevel() {
        return culturalLevel;
    }

    public void setCulturalLevel(String culturalLevel) {
        this.culturalLevel = culturalLevel;
    }

    public String getOcp() {
        return ocp;
    }

    public void setOcp(String ocp) {
        this.ocp = ocp;
    }

    public String getMonthlyIncome() {
        return monthlyIncome;
    }

    public void setMonthlyIncome(String monthlyIncome) {
        this.monthlyIncome = monthlyIncome;
    }

    public String getIncomeForm() {
        return incomeForm;
    }

    public void setIncomeForm(String incomeForm) {
        this.incomeForm = incomeForm;
    }

    public String getLocalSocSec() {
        return localSocSec;
    }

    public void setLocalSocSec(String localSocSec) {
        this.localSocSec = localSocSec;
    }

    public String getLocalProvidentFund() {
        return localProvidentFund;
    }

    public void setLocalProvidentFund(String localProvidentFund) {
        this.localProvidentFund = localProvidentFund;
    }

    public String getCreditCardLimit() {
        return creditCardLimit;
    }

    public void setCreditCardLimit(String creditCardLimit) {
        this.creditCardLimit = creditCardLimit;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }

    /**
     * Returns the boxed value, so a null passes straight through to callers.
     */
    public Boolean getLoanSuccess() {
        return loanSuccess;
    }

    /**
     * Accepts null, which puts the field back to its starting state.
     */
    public void setLoanSuccess(Boolean loanSuccess) {
        this.loanSuccess = loanSuccess;
    }

    public String getPsnlIns() {
        return psnlIns;
    }

    public void setPsnlIns(String psnlIns) {
        this.psnlIns = psnlIns;
    }

    public String getCreditRecord() {
        return creditRecord;
    }

    public void setCreditRecord(String creditRecord) {
        this.creditRecord = creditRecord;
    }
}
