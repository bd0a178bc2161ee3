/*
 * Declares the login endpoints as a Retrofit interface whose methods return RxJava Flowables of
 * parsed models. The POST methods send their arguments as form fields.
 */
package com.talbenix.knowi.service;

import com.talbenix.knowi.live.liveroom.roomutil.commondef.LoginInfo;
import com.talbenix.knowi.model.OppenIDModel;
import com.talbenix.knowi.model.UserInfoModel;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface LoginService {

    /**
     * Sends the phone, the code and the account identity fields in one form. Retrofit leaves any
     * null argument out.
     */
    @FormUrlEncoded
    @POST("login")
    Flowable<LoginInfo> login(@Field("mobile") String mobile,
                              @Field("code") String code,
                              @Field("openid") String openid,
                              @Field("unionid") String unionid,
                              @Field("nickname") String nickname,
                              @Field("avatar") String avatar);

    @FormUrlEncoded
    @POST("send_login_sms")
    Flowable<LoginInfo> sendCode(@Field("mobile") String mobile
    );

    @FormUrlEncoded
    @POST("check_openid")
    Flowable<OppenIDModel> check_openid(@Field("unionid") String unionid);

    //用户信息
    @GET("get_user_info")
    Flowable<UserInfoModel> get_user_info();


    /**
     * Returns the same LoginInfo model as the code-based login.
     */
    @FormUrlEncoded
    @POST("login_with_password")
    Flowable<LoginInfo> login_with_password(@Field("mobile") String mobile,
                                            @Field("password") String password);
}
