/*
 * Declares the loan endpoints, all as POST requests returning RxJava observables. getLoanList
 * takes its URL at call time, getApplyLoan and getVisitedLoan return raw maps, and the rest are
 * wrapped in BaseModel.
 */
package com.mibelix.ldqb.inter;

import com.mibelix.baselibrary.entity.BaseModel;
import com.mibelix.ldqb.entity.Loan;
import com.mibelix.ldqb.entity.OnlineLoan;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface LoanInterface {

    /**
     * 获取线下抵押贷款信息,返回的数据直接转化为对象
     * @param apiCall
     * @return
     */
    @POST
    Observable<ArrayList<Loan>> getLoanList(@Url String apiCall);

    /**
     * 获取网络贷款信息
     * @return
     */
    @POST("getOnlineLoanProduct")
    Observable<BaseModel<ArrayList<OnlineLoan>>> getOnlineLoanList();


    /**
     * 获取用户申请的贷款清单
     * @return
     */
    @POST("getApplyLoan")
    Observable<Map<String,Object>> getApplyLoan();


    /**
     * 获取已经咨询的贷款清单
     * @return
     */
    @POST("getVisitedLoan")
    Observable<Map<String,Object>> getVisitedLoan();

    /**
     * Records a loan application; the map's entries go as URL query parameters, not as a form
     * body.
     */
    @POST("applyLoan")
    Observable<BaseModel<String>> setApplyLoan(@QueryMap Map<String,String> map);

    /**
     * Records a visited loan at the visitLoan endpoint, sent the same way as applyLoan.
     */
    @POST("visitLoan")
    Observable<BaseModel<String>> setVisitLoan(@QueryMap Map<String,String> map);

}
