/*
 * Declares the live-room endpoints as a Retrofit interface. Each method maps to a path resolved
 * against the client's base URL and returns an RxJava Flowable that emits the parsed response
 * model. POST methods marked FormUrlEncoded send their Field arguments as a form body; GET methods
 * take no arguments. TrailerPresenter gets an implementation through Api.liveService() and adds
 * transformers before it subscribes.
 */
package com.talbenix.knowi.service;

import com.talbenix.knowi.base.BaseModel;
import com.talbenix.knowi.model.CreateLiveModel;
import com.talbenix.knowi.model.CreditModel;
import com.talbenix.knowi.model.LimitCodeModel;
import com.talbenix.knowi.model.LiveHelpModel;
import com.talbenix.knowi.model.LiveListModel;
import com.talbenix.knowi.model.LiveReWardModel;
import com.talbenix.knowi.model.LiveRommModel;
import com.talbenix.knowi.model.LiveSubModel;
import com.talbenix.knowi.model.PromoteModel;
import com.talbenix.knowi.model.RechargeModel;
import com.talbenix.knowi.model.ShapModel;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface LiveService {
    /**
     * The query string is fixed in the path, so every call sends the same position value.
     */
    @GET("adsenses?position=2")
    Flowable<PromoteModel> adsenses();

    /**
     * Each argument becomes a form field under its quoted name. Ints are sent as decimal text, and
     * Retrofit leaves a null keyword out of the body.
     */
    @POST("live/rooms")
    @FormUrlEncoded
    Flowable<LiveListModel> rooms(@Field("category_id") int category_id, @Field("is_page") int is_page, @Field("keyword") String keyword, @Field("index") int index, @Field("count") int count);

    //创建直播间
    @POST("live/room")
    @FormUrlEncoded
    Flowable<CreateLiveModel> creat_live(
            @Field("title") String title,
            @Field("front_cover") String front_cover,
            @Field("category_id") int category_id,
            @Field("recommend_item_id") int recommend_item_id,
            @Field("item_ids") String item_ids,
            @Field("card_id") int card_id,
            @Field("start_time") String start_time
    );


    //获取主播直播间
    @POST("live/anchor/rooms")
    @FormUrlEncoded
    Flowable<LiveListModel> anchor_rooms(@Field("user_id") String user_id);


    //获取预告
    @POST("live/anchor/room_heralds")
    @FormUrlEncoded
    Flowable<LiveListModel> room_heralds(@Field("user_id") String user_id);

    //直播间信息
    @POST("live/room_info")
    @FormUrlEncoded
    Flowable<LiveRommModel> room_info(@Field("room_id") String room_id);


    //删除直播间
    @POST("live/destory_room")
    @FormUrlEncoded
    Flowable<BaseModel> destory_room(@Field("room_id") String room_id);


    //生成直播间码
    @POST("live/room/weapp/getwxacodeunlimit")
    @FormUrlEncoded
    Flowable<LimitCodeModel> getwxacodeunlimit(@Field("room_id") String room_id);

    //商品码信息
    @POST("items/weapp/getwxacodeunlimit")
    @FormUrlEncoded
    Flowable<LimitCodeModel> getShopcodeunlimit(@Field("item_id") String item_id);

    //直播间商品
    @POST("live/room/items")
    @FormUrlEncoded
    Flowable<LiveRommModel> items(@Field("room_id") String room_id);

    //打赏
    @POST("live/anchor/reward")
    @FormUrlEncoded
    Flowable<LiveReWardModel> reward(@Field("room_id") String room_id, @Field("gift_id") int gift_id);

    /**
     * A GET with no arguments. It returns the same LiveReWardModel type as reward and count.
     */
    @GET("bean/fun/detail")
    Flowable<LiveReWardModel> detail();

    //充值
    @POST("bean/fun/recharge")
    @FormUrlEncoded
    Flowable<RechargeModel> recharge(@Field("product_id") int product_id);


    //礼物总数
    @POST("live/room/reward/count")
    @FormUrlEncoded
    Flowable<LiveReWardModel> count(@Field("room_id") String room_id);

    //打赏列表
    @POST("live/room/assistances")
    @FormUrlEncoded
    Flowable<LiveHelpModel> assistances(@Field("room_id") String room_id);


    //订阅主播
    @POST("live/anchor/subscribe")
    @FormUrlEncoded
    Flowable<LiveSubModel> subscribe(@Field("user_id") String user_id);

    //信息卡列表
    @GET("live/info_cards")
    Flowable<CreditModel> get_info_cards();

    //添加信息卡
    @POST("live/info_card")
    @FormUrlEncoded
    Flowable<BaseModel> add_card(@Field("title") String title,
                                 @Field("content") String content);

    /**
     * Deletes a card by its int id. The result comes back as the generic BaseModel.
     */
    @POST("live/destory_info_card")
    @FormUrlEncoded
    Flowable<BaseModel> del_card(@Field("id") int id);

    //商户商品
    @POST("merchant/me/items")
    @FormUrlEncoded
    Flowable<ShapModel> get_info_shap(@Field("type") int type,
                                      @Field("status") int status);


    /**
     * Takes the same title and content fields as add_card, plus the id of the card to change.
     */
    @POST("live/update_info_card")
    @FormUrlEncoded
    Flowable<BaseModel> set_card(@Field("title") String title,
                                 @Field("content") String content,
                                 @Field("id") int id);
}
