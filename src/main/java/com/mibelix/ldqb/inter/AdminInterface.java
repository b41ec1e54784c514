package com.mibelix.ldqb.inter;

import com.mibelix.baselibrary.entity.BaseModel;
import com.mibelix.ldqb.entity.Answer;
import com.mibelix.ldqb.entity.Applet;
import com.mibelix.ldqb.entity.Carousel;
import com.mibelix.ldqb.entity.Message;
import com.mibelix.ldqb.entity.OnlineLoan;
import com.mibelix.ldqb.entity.StartBanner;
import com.mibelix.ldqb.entity.UploadImage;
import com.mibelix.ldqb.entity.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Every endpoint is a POST. FormUrlEncoded methods send their values in the body. QueryMap methods
 * append them to the URL even though the method is POST. A null key or value in a QueryMap makes
 * Retrofit throw before anything is sent. A null Field value, such as a null checkCode in login,
 * is left out of the form rather than sent empty. FormUrlEncoded requires at least one field, so
 * argument-less calls like logout and getUserInfo are not marked with it. uploadpic's
 * MultipartBody.Part carries its own part name, so its Part annotation is left bare.
 */
public interface AdminInterface {


    /**
     * 验证用户登录
     * @param phoneNum
     * @param checkCode
     * @return
     */
    @FormUrlEncoded
    @POST("userLogin")
    Observable<BaseModel<User>> login(@Field("phoneNum") String phoneNum, @Field("checkCode") String checkCode);


    /**
     * 密码登录
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("loginByPassword")
    Observable<BaseModel<User>> loginByPassword(@FieldMap Map<String, String> map);

    /**
     * 用户登出
     * @return
     */
    @POST("logout")
    Observable<BaseModel> logout();

    /**
     * 获取用户验证码
     * @param phone
     * @return
     */
    @FormUrlEncoded
    @POST("sendCheckCode")
    Observable<BaseModel<String>> getCheckCode(@Field("phone") String phone);

    /**
     * 用户注册
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("signUpByPassword")
    Observable<BaseModel<String>> regist(@FieldMap Map<String, String> map);


    /**
     * 获取用户信息
     * @return
     */
    @POST("getUserInfo")
    Observable<BaseModel<User>> getUserInfo();


    /**
     * 获取应用首页的轮播图信息
     * @return
     */
    @POST("getCarouselPics")
    Observable<BaseModel<List<Carousel>>> getCarouselPic();


    /**
     * 获得某个类型的所有小程序
     * @param templateId
     * @return
     */
    @FormUrlEncoded
    @POST("getApplets")
    Observable<BaseModel<ArrayList<Object[]>>> getApplets(@Field("templateId") String templateId);


    /**
     * 获得所有应用首页的小程序
     * @return
     */
    @POST("getApplets")
    Observable<BaseModel<Applet>> getApplets();

    /**
     * 上传用户头像
     * @param image
     * @return
     */
    @Multipart
    @POST("uploadPic")
    Observable<UploadImage> uploadpic(@Part MultipartBody.Part image);


    /**
     * 设置用户头像
     * @param map "url"头像地址
     * @return
     */
    @POST("setAvatar")
    Observable<BaseModel<String>> setAvatar(@QueryMap Map<String, String> map);


    /**
     * 设置用户昵称
     * @param map "userName"昵称
     * @return
     */
    @POST("setUserName")
    Observable<BaseModel<String>> setUserName(@QueryMap Map<String, String> map);


    /**
     * 设置用户婚姻状况
     * @param map "maritalStatus"婚姻状况
     * @return
     */
    @POST("setMaritalStatus")
    Observable<BaseModel<String>> setMaritalStatus(@QueryMap Map<String, String> map);


    /**
     * 设置用户居住地址
     * @param map "address"居住地址
     * @return
     */
    @POST("setAddress")
    Observable<BaseModel<String>> setAddress(@QueryMap Map<String, String> map);


    /**
     * 设置用户文化水平
     * @param map "culturalLevel"文化水平
     * @return
     */
    @POST("setCulturalLevel")
    Observable<BaseModel<String>> setCulturalLevel(@QueryMap Map<String, String> map);


    /**
     * 设置用户职业
     * @param map "ocp"职业
     * @return
     */
    @POST("setOcp")
    Observable<BaseModel<String>> setOcp(@QueryMap Map<String, String> map);


    /**
     * 设置用户月收入
     * @param map "monthlyIncome"月收入
     * @return
     */
    @POST("setMonthlyIncome")
    Observable<BaseModel<String>> setMonthlyIncome(@QueryMap Map<String, String> map);


    /**
     * 设置用户收入形式
     * @param map "incomeForm"收入形式
     * @return
     */
    @POST("setIncomeForm")
    Observable<BaseModel<String>> setIncomeForm(@QueryMap Map<String, String> map);


    /**
     *  是否购买本地社保
     * @param map "localSocSec" 是否购买本地社保
     * @return
     */
    @POST("setLocalSocSec")
    Observable<BaseModel<String>> setLocalSocSec(@QueryMap Map<String, String> map);


    /**
     * 是否购买本地公积金
     * @param map "localProvidentFund": 是否购买本地公积金
     * @return
     */
    @POST("setLocalProvidentFund")
    Observable<BaseModel<String>> setLocalProvidentFund(@QueryMap Map<String, String> map);


    /**
     *  信用卡额度
     * @param map "creditCardLimit" 信用卡额度
     * @return
     */
    @POST("setCreditCardLimit")
    Observable<BaseModel<String>> setCreditCardLimit(@QueryMap Map<String, String> map);


    /**
     *  是否购买房产
     * @param map "property" 是否购买房产
     * @return
     */
    @POST("setProperty")
    Observable<BaseModel<String>> setProperty(@QueryMap Map<String, String> map);


    /**
     * 是否购买车产
     * @param map "car" 是否购买车产
     * @return
     */
    @POST("setCar")
    Observable<BaseModel<String>> setCar(@QueryMap Map<String, String> map);


    /**
     * 是否通过审核
     * @param map    "isLoanSuccess"是否通过审核
     * @return
     */
    @POST("setLoanSuccess")
    Observable<BaseModel<String>> setLoanSuccess(@QueryMap Map<String, Boolean> map);


    /**
     *  是否购买人寿保险
     * @param map "psnlIns": 是否购买人寿保险
     * @return
     */
    @POST("setPsnlIns")
    Observable<BaseModel<String>> setPsnlIns(@QueryMap Map<String, String> map);


    /**
     * 信用记录
     * @param map   "creditRecord": 信用记录
     * @return
     */
    @POST("setCreditRecord")
    Observable<BaseModel<String>> setCreditRecord(@QueryMap Map<String, String> map);


    /**
     * 实名验证
     * @param map "realName"真实姓名,"idNum"身份证号码
     * @return
     */
    @POST("verfRealName")
    Observable<BaseModel<String>> verfRealName(@QueryMap Map<String, String> map);


    /**
     * 芝麻信用验证
     * @param map "name"姓名,"idNum"身份证号码
     * @return
     */
    @POST("ZhimaCredit")
    Observable<BaseModel<String>> ZhimaCredit(@QueryMap Map<String, String> map);

    /**
     * 请求获取公告
     * @return
     */
    @POST("getAllNotice")
    Observable<BaseModel<List<Message>>> getAllNotice();

    /**
     * 设置设备id
     * @param map
     * @return
     */
    @POST("setDeviceToken")
    Observable<BaseModel<String>> setDeviceToken(@QueryMap Map<String, String> map);

    /**
     * 用户反馈
     * @param map
     * @return
     */
    @POST("userFeedback")
    Observable<BaseModel<String>> setUserFeedBack(@QueryMap Map<String, String> map);

    /**
     * The three setUserInfo variants share this path and differ only in the map's value type.
     * Non-string values are turned into text by Retrofit's string converter.
     */
    @POST("setUserInfo")
    Observable<BaseModel<String>> setUserInfo(@QueryMap Map<String, String> map);

    /**
     * Same endpoint as setUserInfo, with each Boolean written as true or false in the query.
     */
    @POST("setUserInfo")
    Observable<BaseModel<String>> setUserInfo2(@QueryMap Map<String, Boolean> map);

    /**
     * Same endpoint; Object values allow mixing types in one call. A null value still throws.
     */
    @POST("setUserInfo")
    Observable<BaseModel<String>> setUserInfo3(@QueryMap Map<String, Object> map);


    /**
     * 通过key获取系统设置
     * @return
     */
    @POST("getSystemInfoByKey")
    Observable<BaseModel<String>> getSystemInfoByKey(@QueryMap Map<String, String> map);

    /**
     * 上报小程序点击量
     * @param map
     * @return
     */
    @POST("hitApplet")
    Observable<BaseModel<String>> setClickAppletCount(@QueryMap Map<String, String> map);

    /**
     * The path differs from the method name: start banners come from getOpenScreenAd.
     */
    @POST("getOpenScreenAd")
    Observable<BaseModel<List<StartBanner>>> getStartBanner();

    /**
     * 通过类型获取下属所有标签
     * @param map
     * @return
     */
    @POST("getTagsByType")
    rx.Observable<BaseModel<List<String[]>>> getTagsByType(@QueryMap Map<String, String> map);

    /**
     * 通过标签查询产品
     * @param map
     * @return
     */
    @POST("selectLoanProductByTag")
    Observable<BaseModel<List<OnlineLoan>>> selectLoanProductByTag(@QueryMap Map<String, String> map);

    /**
     * 获取测试结果
     * @param map
     * @return
     */
    @POST("getAnswerByUserId")
    Observable<BaseModel<Answer>> getAnswerByUserId(@QueryMap Map<String, String> map);
}
