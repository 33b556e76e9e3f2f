/*
 * Declares the Retrofit service whose methods each map to one backend path, relative to the base
 * URL chosen where the interface is built, and each return an RxJava Observable of BaseHttpEntity
 * wrapping a typed payload. GET methods carry their inputs as URL query parameters, the
 * @FormUrlEncoded POST methods send them as form fields, and uploadImage sends a prebuilt
 * multipart body. No request starts until a caller subscribes, and threading and error handling
 * are left to that subscriber, as UploadFile does with its schedulers and RequestResultObserver.
 */
package com.obdezo.hualianpartner.network

import com.obdezo.hualianpartner.entity.AddressEntity
import com.obdezo.hualianpartner.entity.BankOcrEntity
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.DcAliPayMccInfoEntity
import com.obdezo.hualianpartner.entity.DirectMchInResult
import com.obdezo.hualianpartner.entity.HelpEntity
import com.obdezo.hualianpartner.entity.IdCardEntity
import com.obdezo.hualianpartner.entity.IncomingSignEntity
import com.obdezo.hualianpartner.entity.LoginEntity
import com.obdezo.hualianpartner.entity.NewAddressEntity
import com.obdezo.hualianpartner.entity.NlAddressEntity
import com.obdezo.hualianpartner.entity.NlTradeEntity
import com.obdezo.hualianpartner.entity.OccupationEntity
import com.obdezo.hualianpartner.entity.RefreshTokenEntity
import com.obdezo.hualianpartner.entity.TradeEntity
import com.obdezo.hualianpartner.entity.UploadImageResult
import com.obdezo.hualianpartner.entity.WxBankName
import com.obdezo.hualianpartner.entity.WxMccInfoEntity
import com.obdezo.hualianpartner.entity.WxSubBank
import com.obdezo.hualianpartner.entity.YunToken
import com.obdezo.hualianpartner.entity.cache.BusLincenseOcrEntity

import io.reactivex.Observable

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 *
 * 请求接口，
 * 返回值泛型必须是 Observable<BaseHttpEntity<T.class>></>
 *
 */
interface HttpRequestApi {

    /**
     * Page number and size travel as strings. Retrofit leaves a query parameter out of the URL
     * when its value is null, while an omitted name falls back to its Kotlin default and is still
     * sent, with no value.
     */
    @GET("allin/selectMccs")
    fun getTrade(
        @Query("pageNum") pageNum: String?,
        @Query("pageSize") pageSize: String?,
        @Query("name") name: String? = ""
    ): Observable<BaseHttpEntity<TradeEntity>>

    /**
     * Unlike getTrade, this returns a plain list rather than a TradeEntity, and both code and key
     * drop out of the URL when null.
     */
    @GET("newland/getMcc")
    fun getMcc(
        @Query("code") code: String?,
        @Query("key") key: String?
    ): Observable<BaseHttpEntity<List<NlTradeEntity>>>

    @GET("newland/getArea")
    fun getNlAddress(): Observable<BaseHttpEntity<List<NlAddressEntity>>>

    @GET("newland/getBankArea")
    fun getNlBankArea(): Observable<BaseHttpEntity<List<NlAddressEntity>>>

    @GET("newland/getAllBank")
    fun getNlAllBank(): Observable<BaseHttpEntity<List<String>>>

    /**
     * Only bankName and provCode have to be given. A call naming just those two still sends
     * cityCode, areaName, key, pageNum and pageSize, each with its default empty value.
     */
    @GET("newland/getBranchBank")
    fun getNlBank(
        @Query("bankName") bankName: String?,
        @Query("provCode") provCode: String?,
        @Query("cityCode") cityCode: String? = "",
        @Query("areaName") areaName: String? = "",
        @Query("key") key: String? = "",
        @Query("pageNum") pageNum: String? = "",
        @Query("pageSize") pageSize: String? = ""
    ): Observable<BaseHttpEntity<TradeEntity>>

    /**
     * Same relative path as wxSubBanks below, but queried by bankName with paging and key.
     */
    @Deprecated("改为/api/direct/wxSubBanks")
    @GET("direct/wxSubBanks")
    fun getWxSubBanks(
        @Query("bankName") bankName: String?,
        @Query("pageNum") pageNum: String?,
        @Query("pageSize") pageSize: String?,
        @Query("key") key: String?
    ): Observable<BaseHttpEntity<ArrayList<WxSubBank>>>

    /**
     * The Kotlin parameter name is bound to the query key bankName. The response decodes into
     * TradeEntity, the same type getTrade and getNlBank use.
     */
    @GET("allin/queryBank")
    fun getBank(
        @Query("pageNum") pageNum: String?,
        @Query("pageSize") pageSize: String?,
        @Query("bankName") name: String? = "",
        @Query("area") area: String? = "",
        @Query("bankCode") bankCode: String? = "",
        @Query("province") province: String? = ""
    ): Observable<BaseHttpEntity<TradeEntity>>

    @GET("allin/queryArea")
    fun getAddress(): Observable<BaseHttpEntity<List<AddressEntity>>>

    @GET("areaCode/getAreaInfo")
    fun getNewAddress(): Observable<BaseHttpEntity<List<NewAddressEntity>>>

    /**
     * login, refreshToken, resetPwd and the mchIn posts take a caller-built map, so the field
     * names they send are decided by the caller. Retrofit rejects a null key or value in such a
     * map when the call is made.
     */
    @FormUrlEncoded
    @POST("login")
    fun login(@FieldMap map: Map<String, String>): Observable<BaseHttpEntity<LoginEntity>>

    @POST("logout")
    fun logout(): Observable<BaseHttpEntity<Any>>


    @FormUrlEncoded
    @POST("refreshToken")
    fun refreshToken(@FieldMap map: Map<String, String>):
            Observable<BaseHttpEntity<RefreshTokenEntity>>


    @FormUrlEncoded
    @POST("sendResetMsg")
    fun sendResetMsg(@Field("account") account: String):
            Observable<BaseHttpEntity<Any>>

    @FormUrlEncoded
    @POST("checkPwdCode")
    fun checkPwdCode(
        @Field("account") account: String,
        @Field("code") code: String
    ): Observable<BaseHttpEntity<Any>>

    @FormUrlEncoded
    @POST("resetPwd")
    fun resetPwd(@FieldMap map: Map<String, String>):
            Observable<BaseHttpEntity<Any>>

    /**
     * Sends the multipart form built by UploadFile.uploadImageFile as the request body.
     */
    @POST("uploadImage")
    fun uploadImage(@Body file: MultipartBody): Observable<BaseHttpEntity<UploadImageResult>>

    /**
     * Takes an image URL as its only form field, not image bytes.
     */
    @FormUrlEncoded
    @POST("baiduOcr/bankCardOcr")
    fun bankCardOcr(@Field("imageUrl") imageUrl: String): Observable<BaseHttpEntity<BankOcrEntity>>

    /**
     * The three identity OCR calls all decode into IdCardEntity. Because they declare HashMap
     * rather than Map, callers must pass a HashMap instance.
     */
    @FormUrlEncoded
    @POST("baiduOcr/taiWanOcr")
    fun taiWanOcr(@FieldMap map: HashMap<String, String>): Observable<BaseHttpEntity<IdCardEntity>>

    @FormUrlEncoded
    @POST("baiduOcr/idCardOcr")
    fun idCardOcr(@FieldMap map: HashMap<String, String>): Observable<BaseHttpEntity<IdCardEntity>>

    @FormUrlEncoded
    @POST("baiduOcr/HAOcr")
    fun idHAOcr(@FieldMap map: HashMap<String, String>): Observable<BaseHttpEntity<IdCardEntity>>


    @FormUrlEncoded
    @POST("baiduOcr/businessLicenseOcr")
    fun businessLicenseOcr(@FieldMap map: HashMap<String, String>): Observable<BaseHttpEntity<BusLincenseOcrEntity>>


    /**
     * The three mchIn posts all send caller-built maps but decode different payloads: untyped
     * here, a plain String for nlMchIn and DirectMchInResult for directMchIn.
     */
    @FormUrlEncoded
    @POST("allin/mchIn")
    fun mchIn(@FieldMap map: Map<String, String>): Observable<BaseHttpEntity<Any>>


    @FormUrlEncoded
    @POST("newland/mchIn")
    fun nlMchIn(@FieldMap map: Map<String, String>): Observable<BaseHttpEntity<String>>

    @FormUrlEncoded
    @POST("direct/directMchIn")
    fun directMchIn(@FieldMap map: Map<String, String>): Observable<BaseHttpEntity<DirectMchInResult>>

    @GET("file/uploadApply")
    fun getYunToken(): Observable<BaseHttpEntity<YunToken>>

    @GET("help")
    fun getHelp(@Query("pageNum") pageNum: String, @Query("pageSize") pageSize: String): Observable<BaseHttpEntity<HelpEntity>>

    @GET("help/getById")
    fun getHelpDetail(@Query("id") id: String): Observable<BaseHttpEntity<HelpEntity>>

    @GET("direct/alipayMccInfo")
    fun getAlipayMccInfo(): Observable<BaseHttpEntity<DcAliPayMccInfoEntity>>

    @GET("direct/wxMccInfo")
    fun getWxMccInfo(@Query("type") type: String): Observable<BaseHttpEntity<WxMccInfoEntity>>

    /**
     * Each of the three filters is dropped from the URL when null, so a call with all three null
     * requests direct/wxSubBanks with no query at all.
     */
    @GET("direct/wxSubBanks")
    fun wxSubBanks(
        @Query("cityNm") cityNm: String?,
        @Query("lbnkAddNm") lbnkAddNm: String?,
        @Query("lbnkCdNm") lbnkCdNm: String?

    ): Observable<BaseHttpEntity<ArrayList<WxSubBank>>>

    @GET("direct/wxBanks")
    fun getWxBanks(): Observable<BaseHttpEntity<WxBankName>>

    /**
     * sendCheckSellerMsg and checkSellerCode send the form field sellerAccount, although the
     * Kotlin parameter is named account.
     */
    @FormUrlEncoded
    @POST("partner/sendCheckSellerMsg")
    fun sendCheckSellerMsg(@Field("sellerAccount") account: String): Observable<BaseHttpEntity<Any>>

    @FormUrlEncoded
    @POST("partner/checkSellerCode")
    fun checkSellerCode(
        @Field("sellerAccount") account: String,
        @Field("code") code: String
    ): Observable<BaseHttpEntity<Any>>

    @GET("partner/selectAllPartner")
    fun getBelonger(): Observable<BaseHttpEntity<List<IncomingSignEntity>>>

    @POST("allin/selectOccupationList")
    fun getOccupationList():
            Observable<BaseHttpEntity<List<OccupationEntity>>>
}
