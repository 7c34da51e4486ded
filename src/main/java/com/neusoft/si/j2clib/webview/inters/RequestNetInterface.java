/*
 * Retrofit service for requests started by the page, with one method per HTTP verb. Each method
 * takes the full address through @Url, which replaces the client's base URL, plus a header map.
 * Each returns a Call that has not been executed yet.
 */
package com.neusoft.si.j2clib.webview.inters;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 页面发起的网络请求（Retrofit），url为完整地址
 */
public interface RequestNetInterface {

    @GET
    Call<ResponseBody> requestNetGet(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> queries);

    @POST
    Call<ResponseBody> requestNetPost(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body);

    @PUT
    Call<ResponseBody> requestNetPut(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body);

    @HTTP(method = "DELETE", hasBody = true)
    Call<ResponseBody> requestNetDelete(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body);
}
