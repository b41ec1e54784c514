/*
 * Wraps the AdminInterface Retrofit calls for login, profile, content and loan-product endpoints.
 * Each method starts one request and hands the result to the caller's RxJava Subscriber. Most pass
 * the BaseModel-wrapped observable through DefaultTransformer, so the subscriber receives the
 * payload type. The exceptions are these: uploadpic goes through HttpUtils.toSubscribe,
 * getCarouselPic unpacks its list and sets its own schedulers, loginandgetUserInfo chains two
 * requests, and getTagsByType returns the observable without subscribing. All of them share the
 * one proxy built in the constructor.
 */
package com.mibelix.ldqb.http;

import android.content.Context;

import com.mibelix.baselibrary.entity.BaseModel;
import com.mibelix.baselibrary.net.RetrofitAsyncTask;
import com.mibelix.baselibrary.net.transformer.DefaultTransformer;
import com.mibelix.baselibrary.net.transformer.ErrorCheckerTransformer;
import com.mibelix.ldqb.entity.Answer;
import com.mibelix.ldqb.entity.Applet;
import com.mibelix.ldqb.entity.Carousel;
import com.mibelix.ldqb.entity.Message;
import com.mibelix.ldqb.entity.OnlineLoan;
import com.mibelix.ldqb.entity.StartBanner;
import com.mibelix.ldqb.entity.UploadImage;
import com.mibelix.ldqb.entity.User;
import com.mibelix.ldqb.inter.AdminInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 用户的http请求
 * 默认返回的对象均为com.mibelix.baselibrary.entity.BaseModel<T>
 */
public class AdminHttp{
    /**
     * Retrofit proxy set once in the constructor and used by every method; each call on it gives a
     * new observable for one request.
     */
    private AdminInterface adminInterface;


    /**
     * Takes the Retrofit instance for this context from the RetrofitAsyncTask singleton and
     * creates the proxy, so the object is ready to use as soon as it is built.
     */
    public AdminHttp(Context context){
        adminInterface = RetrofitAsyncTask.getInstance().getRetrofit(context).create(AdminInterface.class);

    }

    /**
     * 验证用户登录
     * @param phoneNum
     * @param checkCode
     * @param subscriber
     */
    public void login(String phoneNum, String checkCode,Subscriber<User> subscriber){
        // Sends phoneNum and checkCode as form fields to userLogin. The compose step turns the
        // BaseModel<User> stream into one a User subscriber accepts, and the subscribe call is
        // what issues the request.
        adminInterface.login(phoneNum, checkCode).compose(new DefaultTransformer<User>()).subscribe(subscriber);
    }


    /**
     *密码登录
     * @param map 包含手机号和密码
     * @param subscriber
     */
    public void loginByPassword(Map<String,String> map,Subscriber<User> subscriber){
        // Unlike login, the map's entries become the form fields, so the caller chooses the key
        // names.
        adminInterface.loginByPassword(map).compose(new DefaultTransformer<User>()).subscribe(subscriber);
    }

    /**
     * 用户登出
     * @param subscriber
     */
    public void logout(Subscriber<BaseModel> subscriber){
        // logout is declared with a raw BaseModel, so the subscriber is typed on BaseModel itself
        // rather than on a payload.
        adminInterface.logout().compose(new DefaultTransformer<BaseModel>()).subscribe(subscriber);
    }

    /**
     * 获取用户验证码
     * @param phone
     * @param subscriber
     */
    public void getCheckCode(String phone,Subscriber<String> subscriber){
        adminInterface.getCheckCode(phone).compose(new DefaultTransformer<String>()).subscribe(subscriber);
    }

    /**
     * 用户注册
     * @param map 包含手机号和密码
     * @param subscriber
     */
    public void regist(Map<String,String> map,Subscriber<String> subscriber){
        adminInterface.regist(map).compose(new DefaultTransformer<String>()).subscribe(subscriber);
    }


    /**
     * 获取用户资料
     * @param  subscriber
     */
    public void getUserInfo(Subscriber<User> subscriber){
        adminInterface.getUserInfo().compose(new DefaultTransformer<User>()).subscribe(subscriber);
    }

    /**
     * Sends two requests in order, and getUserInfo is issued only after the login stream emits.
     * The login result goes through ErrorCheckerTransformer and is then discarded, because the
     * Func1 takes a plain Object and ignores it. If that step signals an error, flatMap never runs
     * and the subscriber gets the error instead. Only the User from getUserInfo reaches the
     * subscriber, after DefaultTransformer; the User returned by login never does.
     */
    public void loginandgetUserInfo(String phoneNum, String checkCode,Subscriber<User> subscriber){
        Observable<User> s = adminInterface.login(phoneNum,checkCode)
                .compose(new ErrorCheckerTransformer<>())
                .flatMap(new Func1<Object, Observable<BaseModel<User>>>() {
                    @Override
                    public Observable<BaseModel<User>> call(Object o) {
                        return adminInterface.getUserInfo();
                    }
                }).compose(new DefaultTransformer<User>());
        s.subscribe(subscriber);
    }


    /**
     * 获取轮播图
     * @param subscriber
     */
    public void getCarouselPic(Subscriber<Carousel> subscriber){
        // Skips DefaultTransformer and sets its threads itself: the request runs on the io
        // scheduler and results arrive on the Android main thread. The flatMap splits the
        // BaseModel's list into single items, so a list of 3 carousels gives 3 onNext calls and
        // then onCompleted, while an empty list gives only onCompleted.
        adminInterface.getCarouselPic()
                .flatMap(new Func1<BaseModel<List<Carousel>>, Observable<Carousel>>() {
                    @Override
                    public Observable<Carousel> call(BaseModel<List<Carousel>> listBaseModel) {
                        return Observable.from(listBaseModel.getData());
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取小程序图标
     * @param templateId 小程序ID
     * @param subscriber
     */
    public void getApplets(String templateId,Subscriber<ArrayList<Object[]>> subscriber){
        // Same getApplets endpoint as getAllApplets, but with templateId sent as a form field and
        // the payload typed as a list of untyped arrays.
        adminInterface.getApplets(templateId).compose(new DefaultTransformer<ArrayList<Object[]>>()).subscribe(subscriber);
    }

    /**
     * 获取所有小程序图标
     * @param subscriber
     */
    public void getAllApplets(Subscriber<Applet> subscriber){
        // Calls the no-argument overload, so no templateId is sent and the payload is a single
        // Applet.
        adminInterface.getApplets().compose(new DefaultTransformer<Applet>()).subscribe(subscriber);
    }

    /**
     * 上传图片
     * @param subscriber
     * @param requestBody
     */
    public void uploadpic(MultipartBody.Part requestBody, Subscriber<UploadImage> subscriber){
        // uploadPic returns UploadImage with no BaseModel wrapper, so DefaultTransformer does not
        // fit and HttpUtils.toSubscribe attaches the subscriber instead.
        HttpUtils.toSubscribe(adminInterface.uploadpic(requestBody),subscriber);
    }

    /**
     * 设置用户头像
     * @param subscriber
     */
    public void setAvatar(Map<String,String> map, Subscriber<String> subscriber){
        // The profile setters from here on share one shape. The map's entries go as URL query
        // parameters of a POST to the endpoint of the same name, and the subscriber gets the
        // String payload.
        adminInterface.setAvatar(map).compose(new DefaultTransformer<String>()).subscribe(subscriber);
    }

    /**
     * 设置用户昵称
     * @param subscriber
     */
    public void setUserName(Map<String,String> map, Subscriber<String> subscriber){
        adminInterface.setUserName(map).compose(new DefaultTransformer<String>()).subscribe(subscriber);
    }

    /**
     * 设置用户婚姻状况
     * @param subscriber
     */
    public void setMaritalStatus(Map<String,String> map, Subscriber<String> subscriber){
        adminInterface.setMaritalStatus(map).compose(new DefaultTransformer<String>()).subscribe(subscriber);
    }

    /**
     * 设置用户居住地址
     * @param subscriber
     */
    public void setAddress(Map<String,String> map, Subscriber<String> subscriber){
        adminInterface.setAddress(map).compose(new DefaultTransformer<String>()).subscribe(subscriber);
    }

    /**
     * 设置用户文化水平
     * @param subscriber
     */
    public void setCulturalLevel(Map<String,String> map, Subscriber<String> subscriber){
        adminInterface.setCulturalLevel(map).compose(new DefaultTransformer<String>()).subscribe(subscriber);
    }

    /**
     * 设置用户职业
     * @param subscriber
     */
    public void setOcp(Map<String,String> map, Subscriber<String> subscriber){
        adminInterface.setOcp(map).compose(new DefaultTransformer<String>()).subscribe(subscriber);
    }

    /**
     * 设置用户月收入
     * @param subscriber
     */
    public void setMonthlyIncome(Map<String,String> map, Subscriber<String> subscriber){
        adminInterface.setMonthlyIncome(map).compose(new DefaultTransformer<String>()).subscribe(subscriber);
    }

    /**
     * 设置用户收入形式
     * @param subscriber
     */
    public void setIncomeForm(Map<String,String> map, Subscriber<String> subscriber){
        adminInterface.setIncomeForm(map).compose(new DefaultTransformer<String>()).subscribe(subscriber);
    }

    /**
     * 设置用户社保情况
     * @param subscriber
     */
    public void setLocalSocSec(Map<String,String> map, Subscriber<String> subscriber){
        adminInterface.setLocalSocSec(map).compose(new DefaultTransformer<String>()).subscribe(subscriber);
    }

    /**
     * 设置用户公积金情况
     * @param subscriber
     */
    public void setLocalProvidentFund(Map<String,String> map, Subscriber<String> subscriber){
        adminInterface.setLocalProvidentFund(map).compose(new DefaultTransformer<String>()).subscribe(subscriber);
    }

    /**
     * 设置用户信用卡额度
     * @param subscriber
     */
    public void setCreditCardLimit(Map<String,String> map, Subscriber<String> subscriber){
        adminInterface.setCreditCardLimit(map).compose(new DefaultTransformer<String>()).subscribe(subscriber);
    }

    /**
     * 设置用户房产情况
     * @param subscriber
     */
    public void setProperty(Map<String,String> map, Subscriber<String> subscriber){
        adminInterface.setProperty(map).compose(new DefaultTransformer<String>()).subscribe(subscriber);
    }

    /**
     * 设置用户车产情况
     * @param subscriber
     */
    public void setCar(Map<String,String> map, Subscriber<String> subscriber){
        adminInterface.setCar(map).compose(new DefaultTransformer<String>()).subscribe(subscriber);
    }

    /**
     * 设置用户是否上报成功
     * @param subscriber
     */
    public void setLoanSuccess(Map<String,Boolean> map, Subscriber<String> subscriber){
        // Takes Boolean values, unlike the other setters; Retrofit writes each one into the query
        // as its string form.
        adminInterface.setLoanSuccess(map).compose(new DefaultTransformer<String>()).subscribe(subscriber);
    }

    /**
     * 设置用户是否有人寿保险
     * @param subscriber
     */
    public void setPsnlIns(Map<String,String> map, Subscriber<String> subscriber){
        adminInterface.setPsnlIns(map).compose(new DefaultTransformer<String>()).subscribe(subscriber);
    }

    /**
     * 设置用户信用记录
     * @param subscriber
     */
    public void setCreditRecord(Map<String,String> map, Subscriber<String> subscriber){
        adminInterface.setCreditRecord(map).compose(new DefaultTransformer<String>()).subscribe(subscriber);
    }

    /**
     * 设置用户是否通过实名认证
     * @param subscriber
     */
    public void verfRealName(Map<String,String> map, Subscriber<String> subscriber){
        adminInterface.verfRealName(map).compose(new DefaultTransformer<String>()).subscribe(subscriber);
    }

    /**
     * 设置用户是否通过芝麻认证
     * @param subscriber
     */
    public void ZhimaCredit(Map<String,String> map, Subscriber<String> subscriber){
        adminInterface.ZhimaCredit(map).compose(new DefaultTransformer<String>()).subscribe(subscriber);
    }

    /**
     * 获得系统通知
     * @param subscriber
     */
    public void getAllNotice(Subscriber<List<Message>> subscriber){
        // The whole notice list arrives in one onNext, unlike getCarouselPic, which emits one item
        // at a time.
        adminInterface.getAllNotice().compose(new DefaultTransformer<List<Message>>()).subscribe(subscriber);
    }

    /**
     * Sends the map to setDeviceToken as query parameters, in the same shape as the profile
     * setters.
     */
    public void setDeviceToken(Map<String,String> map, Subscriber<String> subscriber){
        adminInterface.setDeviceToken(map).compose(new DefaultTransformer<String>()).subscribe(subscriber);
    }

    /**
     * 用户反馈
     * @param map
     * @param subscriber
     */
    public void setUserFeedBack(Map<String,String> map, Subscriber<String> subscriber){
        // The endpoint here is userFeedback, not the method's name.
        adminInterface.setUserFeedBack(map).compose(new DefaultTransformer<String>()).subscribe(subscriber);
    }

    /**
     * setUserInfo, setUserInfo2 and setUserInfo3 all post to the one setUserInfo endpoint. They
     * differ only in the map's value type (String, Boolean or Object), so each call sends values
     * of one kind.
     */
    public void setUserInfo(Map<String,String> map, Subscriber<String> subscriber) {
        adminInterface.setUserInfo(map).compose(new DefaultTransformer<String>()).subscribe(subscriber);
    }

    /**
     * Boolean variant; each value reaches the query as its string form.
     */
    public void setUserInfo2(Map<String,Boolean> map, Subscriber<String> subscriber) {
        adminInterface.setUserInfo2(map).compose(new DefaultTransformer<String>()).subscribe(subscriber);
    }

    /**
     * Object variant; any value type is allowed, and Retrofit turns each into text for the query.
     */
    public void setUserInfo3(Map<String,Object> map, Subscriber<String> subscriber) {
        adminInterface.setUserInfo3(map).compose(new DefaultTransformer<String>()).subscribe(subscriber);
    }

    /**
     * 通过key获取系统设置
     * @param map
     * @param subscriber
     */
    public void getSystemInfoByKey(Map<String,String> map, Subscriber<String> subscriber) {
        // Even this read is a POST with the key in the query, and the setting comes back as a
        // String.
        adminInterface.getSystemInfoByKey(map).compose(new DefaultTransformer<String>()).subscribe(subscriber);
    }

    /**
     * 上报小程序点击量
     * @param map
     * @param subscriber
     */
    public void setClickAppletCount(Map<String, String> map, Subscriber<String> subscriber) {
        // Posts to the hitApplet endpoint.
        adminInterface.setClickAppletCount(map).compose(new DefaultTransformer<String>()).subscribe(subscriber);
    }

    public void getStartBanner(Subscriber<List<StartBanner>> subscriber){
        // Posts to getOpenScreenAd; the banner list arrives in a single emission.
        adminInterface.getStartBanner().compose(new DefaultTransformer<List<StartBanner>>()).subscribe(subscriber);
    }

    /**
     * 通过类型获取下属所有标签
     * @param map
     * @return
     */
    public rx.Observable<List<String[]>> getTagsByType(Map<String,String> map){
        // Returns the observable instead of subscribing, so nothing is sent until the caller
        // subscribes, and each subscription sends the request again. This lets the caller add
        // operators first.
        return adminInterface.getTagsByType(map).compose(new DefaultTransformer<List<String[]>>());
    }

    /**
     * 通过标签查询产品
     * @param map
     * @param subscriber
     */
    public void selectLoanProductByTag(Map<String,String> map, Subscriber<List<OnlineLoan>> subscriber){
        // The matching products arrive as one list, not one emission per product.
        adminInterface.selectLoanProductByTag(map).compose(new DefaultTransformer<List<OnlineLoan>>()).subscribe(subscriber);
    }

    /**
     * 获取测试结果
     * @param map
     * @param subscriber
     */
    public void getAnswerByUserId(Map<String,String> map, Subscriber<Answer> subscriber){
        // Unwraps the Answer from BaseModel in the same way as the setters above.
        adminInterface.getAnswerByUserId(map).compose(new DefaultTransformer<Answer>()).subscribe(subscriber);
    }
}
