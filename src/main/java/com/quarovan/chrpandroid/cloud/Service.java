/*
 * Declares the Retrofit endpoints, with paths resolved against the base URL given to
 * RestClient.create; each call yields an ApiResponse wrapping its data type. All but one are
 * POSTs, so CommonInterceptor hashes their bodies for the sign-body header, and those without
 * @Body are signed with an empty body.
 */
package com.quarovan.chrpandroid.cloud;

import com.quarovan.chrpandroid.bean.AgreementMoudel;
import com.quarovan.chrpandroid.bean.ClientData;
import com.quarovan.chrpandroid.bean.InformationPreData;
import com.quarovan.chrpandroid.bean.RegionData;
import com.quarovan.chrpandroid.bean.UpdateData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 接口
 */
public interface Service {

    /**
     * Expects the map built by Params.getCode.
     */
    @POST("login/sms/send")
    Call<ApiResponse<Object>> getCode(@Body HashMap user);

    /**
     * Overloaded with login(Map<String, String>) below. The HashMap<String, Object> from
     * Params.login fits only this one, so it goes to login/bySmsCode.
     */
    @POST("login/bySmsCode")
    Call<ApiResponse<LoginResponse>> login(@Body HashMap user);

    //添加客户端记录
    @POST("chrp/clientRecords/create")
    Call<ApiResponse<ClientData>> addClientRecords(@Body Map<String, Object> map);

    //获取协议
    @POST("chrp/agreement")
    Call<ApiResponse<List<AgreementMoudel>>> getAgreement(@Body Map<String, Object> map);

    //登出
    @POST("login/logout")
    Call<ApiResponse<LoginResponse>> loginOut();

    //获取服务器随机图
    @POST("chrp/getPic")
    Call<ApiResponse<LoginResponse>> getPic(@Body Map<String, String> map);

    //获取地区代码
    @POST("chrp/getTelephoneCode")
    Call<ApiResponse<List<RegionData>>> getRegionCode();

    //登入
    @POST("chrp/login")
    Call<ApiResponse<LoginResponse>> login(@Body Map<String, String> map);

    //更新
    @POST("chrp/environment")
    Call<ApiResponse<UpdateData>> getUpdateData(@Body Map<String, String> map);

    //获取用户信息
    @POST("chrp/userInfo")
    Call<ApiResponse<LoginResponse>> getUserInfo();

    /**
     * The caller supplies the whole URL, which replaces the base-relative path. As the only GET,
     * it is always signed without a sign-body.
     */
    @GET
    Call<ApiResponse<InformationPreData>> getInformationPreData(@Url String url);


    //条件查询客户端记录
    @POST("chrp/clientRecords/query")
    Call<ApiResponse<List<ClientRecord>>> searchClientRecords(@Body Map<String, String> map);

    //刷新token
    @POST("login/refreshToken")
    Call<ApiResponse<LoginResponse>> refreshToken();

    //查询所有记录
    @POST("chrp/clientRecords/listAll")
    Call<ApiResponse<List<ClientRecord>>> getAllClientRecords(@Body Map<String, String> map);

    //删除
    @POST("chrp/clientRecords/delete")
    Call<ApiResponse<Object>> delete(@Body Map<String, String> map);

    //修改
    @POST("chrp/clientRecords/update")
    Call<ApiResponse<ClientData>> update(@Body Map<String, Object> map);

}
