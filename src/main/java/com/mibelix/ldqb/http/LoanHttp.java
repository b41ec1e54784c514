/*
 * Wraps the LoanInterface Retrofit calls for loan listings and for recording applied and visited
 * loans, handing each result to the caller's Subscriber. Responses wrapped in BaseModel go through
 * DefaultTransformer; the three unwrapped ones (getLoanList, getApplyLoan, getVisitedLoan) go
 * through HttpUtils.toSubscribe.
 */
package com.mibelix.ldqb.http;

import android.content.Context;

import com.mibelix.baselibrary.net.RetrofitAsyncTask;
import com.mibelix.baselibrary.net.transformer.DefaultTransformer;
import com.mibelix.ldqb.entity.Loan;
import com.mibelix.ldqb.entity.OnlineLoan;
import com.mibelix.ldqb.inter.LoanInterface;

import java.util.ArrayList;
import java.util.Map;

import rx.Subscriber;

/**
 * 贷款相关
 */
public class LoanHttp {
    private LoanInterface loanInterface;

    /**
     * Builds the LoanInterface proxy from the RetrofitAsyncTask singleton's Retrofit for this
     * context; every method shares this proxy.
     */
    public LoanHttp(Context context){
        loanInterface = RetrofitAsyncTask.getInstance().getRetrofit(context).create(LoanInterface.class);
    }

    /**
     * 获取贷款详情
     * @param apiCall
     * @param subscriber
     */
    public void getLoanList(String apiCall,Subscriber<ArrayList<Loan>> subscriber){
        // apiCall is the whole request URL, bound with @Url, and the response is read straight
        // into a list of Loan.
        HttpUtils.toSubscribe(loanInterface.getLoanList(apiCall),subscriber);
    }

    /**
     * 获取网络贷款
     * @param subscriber
     */
    public void getOnlineLoanList(Subscriber<ArrayList<OnlineLoan>> subscriber){
        loanInterface.getOnlineLoanList().compose(new DefaultTransformer<ArrayList<OnlineLoan>>()).subscribe(subscriber);
    }

    public void getApplyLoan(Subscriber<Map<String,Object>> subscriber){
        HttpUtils.toSubscribe(loanInterface.getApplyLoan(),subscriber);
    }

    public void getVisitedLoan(Subscriber<Map<String,Object>> subscriber){
        HttpUtils.toSubscribe(loanInterface.getVisitedLoan(),subscriber);
    }

    public void setApplyLoan(Map<String,String> map,Subscriber<String> subscriber){
        loanInterface.setApplyLoan(map).compose(new DefaultTransformer<String>()).subscribe(subscriber);
    }

    public void setVisitLoan(Map<String,String> map,Subscriber<String> subscriber){
        loanInterface.setVisitLoan(map).compose(new DefaultTransformer<String>()).subscribe(subscriber);
    }

}
