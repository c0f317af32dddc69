/*
 * Declares the HTTP endpoints of the app's backend for Retrofit, which builds the implementation
 * at runtime through Retrofit.create. Each method maps to one relative path, mostly a POST with
 * form-urlencoded fields, and the response body is parsed into a Gson JsonObject. That needs a
 * Gson converter and, for the Observable methods, an RxJava 1 call adapter registered on the
 * Retrofit instance. Observable methods send nothing until subscribed, while the two Call methods
 * run through execute or enqueue. Several paths are declared more than once, with overloads that
 * differ only in which fields are sent.
 */
package com.torletia.mry.retrofit;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Paths carry no leading slash, so Retrofit resolves them against the base URL, which must end
 * with a slash for the path prefix to be kept.
 */
public interface ServiceApi {

    @POST("usr/reg")
    @FormUrlEncoded
    Observable<JsonObject> reg(@Field("mobile") String mobile,
                               @Field("passwd") String passwd,
                               @Field("vcode") String vcode,
                               @Field("invitor") String invitorId,
                               @Field("devType") String devType,
                               @Field("devToken") String devToken,
                               @Field("devId") String devId,
                               @Field("devOs") String devOs);

    /**
     * userType is sent as "usrType", and this path and msg/mdfvcode take the same two fields, so
     * only the path chooses which kind of code is requested.
     */
    @POST("msg/regvcode")
    @FormUrlEncoded
    Observable<JsonObject> regVcode(@Field("mobile") String mobile,
                                    @Field("usrType") String userType);

    @POST("msg/mdfvcode")
    @FormUrlEncoded
    Observable<JsonObject> mdfvcode(@Field("mobile") String mobile,
                                    @Field("usrType") String userType);

    @POST("usr/fgtpasswd")
    @FormUrlEncoded
    Observable<JsonObject> fgtpasswd(@Field("mobile") String mobile,
                                     @Field("passwd") String passwd,
                                     @Field("vcode") String vcode);

    /**
     * The device fields mirror those of reg, so a caller can fill both requests from the same
     * device values.
     */
    @POST("usr/login")
    @FormUrlEncoded
    Observable<JsonObject> login(@Field("mobile") String mobile,
                                 @Field("passwd") String passwd,
                                 @Field("devType") String devType,
                                 @Field("devToken") String devToken,
                                 @Field("devId") String devId,
                                 @Field("devOs") String devOs);

    @POST("usr/logout")
    Observable<JsonObject> logout();

    @POST("usr/qryusr")
    Observable<JsonObject> qryusr();

    /**
     * This overload shares usr/qryusr with the no-argument version and adds only "filter"; calling
     * it with a null filter sends an empty form body.
     */
    @POST("usr/qryusr")
    @FormUrlEncoded
    Observable<JsonObject> qryusr(@Field("filter") String filter);

    @POST("usr/qryacc")
    Observable<JsonObject> qryaccount();

    /**
     * amount is a String, so the caller formats the number, and its exact text is what the server
     * receives.
     */
    @POST("usr/recharge")
    @FormUrlEncoded
    Observable<JsonObject> recharge(@Field("amount") String amount,
                                    @Field("payType") String payType);

    @POST("usr/suggest")
    @FormUrlEncoded
    Observable<JsonObject> suggest(@Field("content") String content);

    @POST("usr/addhomed")
    @FormUrlEncoded
    Observable<JsonObject> addHomeDoc(@Field("id") String id);

    /**
     * Paging values are Strings throughout this interface, so a caller converts an int page index,
     * for example 1 to "1", before calling.
     */
    @POST("usr/qryhomedoc")
    @FormUrlEncoded
    Observable<JsonObject> qryHomeDoc(@Field("pageIndex") String pageIndex,
                                      @Field("pageCount") String pageCount);

    @POST("usr/qryothdoc")
    @FormUrlEncoded
    Observable<JsonObject> qryOthDoc(@Field("departmentId") String departmentId,
                                     @Field("pageIndex") String pageIndex,
                                     @Field("pageCount") String pageCount);

    /**
     * Every map entry becomes one form field, so a map of {"name": "x"} sends only name=x.
     * Retrofit rejects a null map, a null key or a null value with an IllegalArgumentException
     * when the request is built.
     */
    @POST("usr/mdfusr")
    @FormUrlEncoded
    Observable<JsonObject> mdfusr(@FieldMap Map<String, String> params);

    @POST("usr/auth")
    @FormUrlEncoded
    Observable<JsonObject> auth(@Field("realname") String realname,
                                @Field("uid") String uid,
                                @Field("address") String address);

    @POST("usr/qryorgchild")
    @FormUrlEncoded
    Observable<JsonObject> qryorgchild(@Field("kind") String kind);

    @POST("usr/qryorgchild")
    @FormUrlEncoded
    Observable<JsonObject> qryorgchild(@Field("kind") String kind,
                                       @Field("orgId") String orgId);

    @POST("usr/addfriend")
    @FormUrlEncoded
    Observable<JsonObject> addFriend(@Field("id") String id);

    @POST("usr/delfriend")
    @FormUrlEncoded
    Observable<JsonObject> delfriend(@Field("id") String id);

    @POST("usr/hasservice")
    @FormUrlEncoded
    Observable<JsonObject> hasService(@Field("type") String type);

    @POST("usr/qryhthhry")
    @FormUrlEncoded
    Observable<JsonObject> qryhthhry(@Field("pageIndex") String pageIndex,
                                     @Field("pageCount") String pageCount);

    @POST("usr/addhthhry")
    @FormUrlEncoded
    Observable<JsonObject> addhthhry(@Field("treatTime") String treatTime,
                                     @Field("hospital") String hospital,
                                     @Field("department") String department,
                                     @Field("departmentId") String departmentId,
                                     @Field("doctor") String doctor,
                                     @Field("diagnose") String diagnose);

    @POST("usr/delhthhry")
    @FormUrlEncoded
    Observable<JsonObject> delhthhry(@Field("id") String id);

    /**
     * This overload sends only historyId, and the next one adds detailId on the same path.
     */
    @POST("usr/qryhthdtl")
    @FormUrlEncoded
    Observable<JsonObject> qryhthdtl(@Field("historyId") String historyId);

    @POST("usr/qryhthdtl")
    @FormUrlEncoded
    Observable<JsonObject> qryhthdtl(@Field("historyId") String historyId,
                                     @Field("detailId") String detailId);

    @POST("usr/mdfhthdtl")
    @FormUrlEncoded
    Observable<JsonObject> mdfhthdtl(@Field("historyId") String historyId,
                                     @Field("detailId") String detailId,
                                     @Field("detailValue") String detailValue);

    /**
     * This overload sends no detailValue, so it differs from the three-field mdfhthdtl only by
     * that field.
     */
    @POST("usr/mdfhthdtl")
    @FormUrlEncoded
    Observable<JsonObject> mdfhthdtl(@Field("historyId") String historyId,
                                     @Field("detailId") String detailId);

    @POST("usr/qryfriend")
    @FormUrlEncoded
    Observable<JsonObject> qryfriend(@Field("pageIndex") String pageIndex,
                                     @Field("pageCount") String pageCount);

    @POST("usr/reqfriend")
    @FormUrlEncoded
    Observable<JsonObject> reqFriend(@Field("mobile") String mobile);

    @POST("usr/qryreqfriend")
    @FormUrlEncoded
    Observable<JsonObject> qryReqFriend(@Field("pageIndex") String pageIndex,
                                        @Field("pageCount") String pageCount);

    @POST("usr/delreqfriend")
    @FormUrlEncoded
    Observable<JsonObject> delReqFriend(@Field("id") String id);

    @POST("usr/buyservice")
    @FormUrlEncoded
    Observable<JsonObject> buyService(@Field("id") String id,
                                      @Field("payType") String payType);

    @POST("usr/mdfpasswd")
    @FormUrlEncoded
    Observable<JsonObject> mdfpasswd(@Field("passwd") String passwd,
                                    @Field("newPasswd") String newPasswd);

    @POST("usr/mdfmobile")
    @FormUrlEncoded
    Observable<JsonObject> mdfmobile(@Field("mobile") String mobile,
                                     @Field("passwd") String passwd,
                                     @Field("newMobile") String newMobile,
                                     @Field("vcode") String vcode);

    /**
     * The othId overload and the no-argument overload below share usr/qryimon; the no-argument
     * form cannot be form-encoded, so it sends no body fields at all.
     */
    @POST("usr/qryimon")
    @FormUrlEncoded
    Observable<JsonObject> qryimon(@Field("othId") String othId);

    @POST("usr/qryimon")
    Observable<JsonObject> qryimon();

    @GET
    Observable<JsonObject> idcard(@Url String url,
                                  @Query("key") String key,
                                  @Query("cardno") String cardno);

    /**
     * This is a GET, so id is sent in the query string, for example usr/qryd?id=5, and not in a
     * body.
     */
    @GET("usr/qryd")
    Observable<JsonObject> qryd(@Query("id") String id);

    /**
     * This is a POST without any body fields, like logout, so the server can only identify the
     * caller through headers or cookies set outside this interface.
     */
    @POST("rc/gettoken")
    Observable<JsonObject> getToken();

    @POST("usr/qrynearbydoc")
    @FormUrlEncoded
    Observable<JsonObject> qryNearbyDoc(@Field("lat") String lat,
                                        @Field("lon") String lon,
                                        @Field("pageIndex") String pageIndex,
                                        @Field("pageCount") String pageCount);

    @POST("usr/listorgd")
    @FormUrlEncoded
    Observable<JsonObject> listOrgDoc(@Field("id") String id,
                                      @Field("pageIndex") String pageIndex,
                                      @Field("pageCount") String pageCount);

    /**
     * srhNearbyDoc and the map overload of qryNearbyDoc below send any key set the caller builds,
     * with the same null rules as mdfusr.
     */
    @POST("usr/srhnearbydoc")
    @FormUrlEncoded
    Observable<JsonObject> srhNearbyDoc(@FieldMap Map<String, String> params);

    /**
     * This overload shares its path with the four-field qryNearbyDoc, so a map holding lat, lon,
     * pageIndex and pageCount sends the same body as that method.
     */
    @POST("usr/qrynearbydoc")
    @FormUrlEncoded
    Observable<JsonObject> qryNearbyDoc(@FieldMap Map<String, String> params);

    @POST("usr/listhomed")
    @FormUrlEncoded
    Observable<JsonObject> listHomeDoc(@Field("pageIndex") String pageIndex,
                                       @Field("pageCount") String pageCount);

    @POST("rc/addgroup")
    @FormUrlEncoded
    Observable<JsonObject> addGroup(@Field("usrList") String usrList,
                                    @Field("groupName") String groupName,
                                    @Field("imgGroup") String imgGroup);

    /**
     * A Call is run once, either with execute on the current thread or with enqueue for a
     * callback; a second run needs clone(). qryGroupUsr2 reaches the same endpoint as an
     * Observable.
     */
    @POST("rc/qrygroupusr")
    @FormUrlEncoded
    Call<JsonObject> qryGroupUsr(@Field("groupId") String groupId);


    @POST("rc/qrygroupusr")
    @FormUrlEncoded
    Observable<JsonObject> qryGroupUsr2(@Field("groupId") String groupId);

    @POST("rc/joingroup")
    @FormUrlEncoded
    Observable<JsonObject> joingroup(@Field("usrList") String usrList,
                                     @Field("groupId") String groupId,
                                     @Field("groupName") String groupName);

    @POST("rc/quitgroup")
    @FormUrlEncoded
    Observable<JsonObject> quitgroup(@Field("groupId") String groupId);

    @POST("rc/qrygroup")
    @FormUrlEncoded
    Observable<JsonObject> qryGroup(@Field("pageIndex") String pageIndex,
                                    @Field("pageCount") String pageCount);

    @POST("rc/dismissgroup")
    @FormUrlEncoded
    Observable<JsonObject> dismissgroup(@Field("groupId") String groupId);

    @POST("rc/refreshgroup")
    @FormUrlEncoded
    Observable<JsonObject> refreshgroup(@Field("groupId") String groupId,
                                        @Field("groupName") String groupName,
                                        @Field("imgGroup") String imgGroup);

    /**
     * usr/listhomedoc differs from usr/listhomed used by listHomeDoc by its path only, since both
     * send the same paging fields.
     */
    @POST("usr/listhomedoc")
    @FormUrlEncoded
    Observable<JsonObject> listhomedoc(@Field("pageIndex") String pageIndex,
                                       @Field("pageCount") String pageCount);


    @POST("usr/qryinvitor")
    @FormUrlEncoded
    Observable<JsonObject> qryinvitor(@Field("invitor") String invitor);


    /**
     * The departmentId parameter is sent as "id", so this sends the same body as listOrgDoc on the
     * same path with the arguments in another order; listorgd("1", "20", "7") matches
     * listOrgDoc("7", "1", "20").
     */
    @POST("usr/listorgd")
    @FormUrlEncoded
    Observable<JsonObject> listorgd(@Field("pageIndex") String pageIndex,
                                    @Field("pageCount") String pageCount,
                                    @Field("id") String departmentId);

    @POST("usr/consultdoc")
    @FormUrlEncoded
    Observable<JsonObject> consultDoc(@Field("docId") String docId);

    @POST("usr/upduinfo")
    @FormUrlEncoded
    Observable<JsonObject> updateInfo(@Field("imgHead") String imgHead,
                                      @Field("name") String name);

    @POST("usr/listconsult")
    @FormUrlEncoded
    Observable<JsonObject> listConsult(@Field("type") String type,
                                       @Field("pageIndex") String pageIndex,
                                       @Field("pageCount") String pageCount);

    @POST("usr/listconsultshow")
    @FormUrlEncoded
    Observable<JsonObject> listConsultShow(@Field("pageIndex") String pageIndex,
                                           @Field("pageCount") String pageCount);



    @POST("usr/listconsulttype")
    Observable<JsonObject> listConsultType();

    /**
     * This no-argument overload shares its path with the two-field qryhealth below.
     */
    @POST("usr/qryhealth")
    Observable<JsonObject> qryhealth();

    /**
     * The no-argument overload sends neither field.
     */
    @POST("usr/qryhealth")
    @FormUrlEncoded
    Observable<JsonObject> qryhealth(@Field("parentId") String parentId,
                                     @Field("healthId") String healthId);

    @POST("usr/mdfhealth")
    @FormUrlEncoded
    Observable<JsonObject> mdfhealth(@Field("healthId") String healthId,
                                     @Field("healthValue") String healthValue);

    /**
     * The three-field overload adds parentId, which the two-field mdfhealth above omits, on the
     * same path.
     */
    @POST("usr/mdfhealth")
    @FormUrlEncoded
    Observable<JsonObject> mdfhealth(@Field("parentId") String parentId,
                                     @Field("healthId") String healthId,
                                     @Field("healthValue") String healthValue);

    @POST("usr/qryservice")
    @FormUrlEncoded
    Observable<JsonObject> qryService(@Field("type") String type);

    @POST("usr/qryappstatus")
    Observable<JsonObject> qryAppStatus();

    @POST("usr/qryaccflow")
    @FormUrlEncoded
    Observable<JsonObject> qryAccflow(@Field("pageIndex") String pageIndex,
                                      @Field("pageCount") String pageCount);

    @POST("usr/qrymsg")
    @FormUrlEncoded
    Observable<JsonObject> qrymsg(@Field("pageIndex") String pageIndex,
                                  @Field("pageCount") String pageCount);


    @POST("usr/delmsg")
    @FormUrlEncoded
    Observable<JsonObject> delmsg(@Field("id") String id);

    @POST("usr/qryappslide")
    Observable<JsonObject> qryappslide();

    @POST("usr/qryimgturn")
    Observable<JsonObject> qryimgturn();

    @POST("im/qrycomt")
    @FormUrlEncoded
    Observable<JsonObject> qryComt(@Field("pageIndex") String pageIndex,
                                   @Field("pageCount") String pageCount);

    /**
     * This overload and the paging one below share im/qryposts, and the fields sent decide whether
     * one post or a page is asked for.
     */
    @POST("im/qryposts")
    @FormUrlEncoded
    Observable<JsonObject> qryPosts(@Field("postsId") String postsId);

    @POST("im/qryposts")
    @FormUrlEncoded
    Observable<JsonObject> qryPosts(@Field("pageIndex") String pageIndex,
                                    @Field("pageCount") String pageCount);

    @POST("im/sndposts")
    @FormUrlEncoded
    Observable<JsonObject> sndPosts(@Field("text") String text,
                                    @Field("imgUrl") String imgUrl);

    @POST("im/delposts")
    @FormUrlEncoded
    Observable<JsonObject> delPosts(@Field("postsId") String postsId);

    @POST("im/dotrept")
    @FormUrlEncoded
    Observable<JsonObject> dotRept(@Field("postsId") String postsId);

    @POST("im/notrept")
    @FormUrlEncoded
    Observable<JsonObject> notRept(@Field("postsId") String postsId);

    @POST("im/dotlike")
    @FormUrlEncoded
    Observable<JsonObject> dotLike(@Field("postsId") String postsId);

    @POST("im/notlike")
    @FormUrlEncoded
    Observable<JsonObject> notLike(@Field("postsId") String postsId);

    @POST("im/sndcomt")
    @FormUrlEncoded
    Observable<JsonObject> sndComt(@Field("postsId") String postsId,
                                   @Field("usrTo") String usrTo,
                                   @Field("text") String text);

    /**
     * This overload omits usrTo, which the three-field sndComt above sends on the same path.
     */
    @POST("im/sndcomt")
    @FormUrlEncoded
    Observable<JsonObject> sndComt(@Field("postsId") String postsId,
                                   @Field("text") String text);

    @POST("im/delcomt")
    @FormUrlEncoded
    Observable<JsonObject> delComt(@Field("commentId") String commentId);

    /**
     * usr/addhomedoc differs from usr/addhomed used by addHomeDoc by its path only, since both
     * send the single "id" field.
     */
    @POST("usr/addhomedoc")
    @FormUrlEncoded
    Observable<JsonObject> addhomedoc(@Field("id") String id);

    /**
     * This returns a Call like qryGroupUsr, so it is run with execute or enqueue and can be called
     * outside an Rx chain.
     */
    @POST("usr/qryothusr")
    @FormUrlEncoded
    Call<JsonObject> qryothusr(@Field("othId") String othId);
}
