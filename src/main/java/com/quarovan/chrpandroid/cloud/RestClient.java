/*
 * Creates Retrofit Service instances and signs every request they send. Each create overload
 * funnels into ServiceGenerager.createService, and the String overloads install a
 * CommonInterceptor. The interceptor hashes the POST body, adds device, nonce, timestamp, token
 * and sign headers via RestUtils and LoginUtils, and sends the request. It then handles the
 * status: 400 shows a toast, 401 stores the server nonce and resends once, and 200, 304 and 403
 * save the returned ETag, nonce and timestamp. A 200 carrying StateCode Constant.RESPONSE_P00009
 * triggers a blocking token refresh and one resend.
 */
package com.quarovan.chrpandroid.cloud;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarovan.chrpandroid.contants.Constant;
import com.quarovan.chrpandroid.util.LoginUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class RestClient {

    public static Service create() {
        return create("https://app.example/wcit/");
    }

    public static Service create(String baseUrl) {
        // The cast picks the String overload, giving a CommonInterceptor with a null tag, so no
        // if-none-match header is sent and returned ETags go to LocalStorage instead of a Hawk
        // key.
        return create(baseUrl, (String) null);
    }

    public static Service create(String baseUrl, String me) {
        return create(baseUrl, new CommonInterceptor(me));
    }

    public static Service create(String baseUrl, Interceptor interceptor) {
        return ServiceGenerager.createService(Service.class, baseUrl, interceptor, null);
    }

    public static Service create(String baseUrl, Interceptor interceptor, Authenticator authenticator) {
        return ServiceGenerager.createService(Service.class, baseUrl, interceptor, authenticator);
    }


    static class CommonInterceptor implements Interceptor {

        /**
         * Sent verbatim as the if-none-match header when non-empty, and also passed to
         * RestUtils.setETag as the key under which the returned ETag is stored.
         */
        private String meTag;

        public CommonInterceptor(String me) {
            this.meTag = me;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {

            Request request = chain.request();
            String body = "";
            // Only POST bodies are copied into a buffer so their SHA-256 can go in the sign-body
            // header; other methods sign with an empty body. If reading fails, for instance with
            // no body at all, body stays empty and no sign-body header is added.
            if ("POST".equals(request.method())) {
                try {
                    Buffer requestBuffer = new Buffer();
                    request.body().writeTo(requestBuffer);
                    body = requestBuffer.readUtf8();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Stays empty when not logged in; addHeader then uses the token-free signature.
            String token = "";
            if (LoginUtils.isLogin()) {
                token = LoginUtils.getToken();
            }
            Request.Builder requestBuilder = addHeader(request.newBuilder(), body, token);
            requestBuilder.method(request.method(), request.body());
            //执行请求
            Response response = chain.proceed(requestBuilder.build());


            //验签
            switch (response.code()) {
                // A 400 only shows a toast; the response itself is still returned unchanged.
                case Constant.RESPONSE_CODE_400: {
                    ToastUtils.showLong("參數錯誤");
                    break;
                }
                case Constant.RESPONSE_CODE_401: {
                    String nonce = response.header("nonce");
                    String url = request.url().toString();
                    if (url.endsWith("index/openScreen")) {
                    }
                    //nonce重取后再次请求
                    RestUtils.setNonce(nonce);
                    // The nonce from the 401 response was stored just before this, so addHeader,
                    // which reads RestUtils.getNonce, signs the resend with it. Building again
                    // from chain.request() rather than the signed request avoids doubled headers,
                    // since addHeader appends. The resend's result is returned directly, so a
                    // second 401 is not retried.
                    Request refreshToken = addHeader(chain.request().newBuilder(), body, token).build();
                    // Releases the rejected response before the second proceed.
                    response.close();
                    return chain.proceed(refreshToken);
                }
                case Constant.RESPONSE_CODE_200:/*OK*/
                case Constant.RESPONSE_CODE_304:/*NOT_MODIFIED*/
                // All three codes refresh the stored ETag, nonce and timestamp from the response
                // headers before the code-specific handling below.
                case Constant.RESPONSE_CODE_403: {

                    String nonce = response.header("nonce");
                    String sign = response.header("sign");
                    String signBody = response.header("sign-body");
                    String timestamp = response.header("timestamp");
                    String etag = response.header("ETag");

                    // 保存ETag
                    if (!TextUtils.isEmpty(etag)) {
                        RestUtils.setETag(meTag, etag);
                    }
                    //新的随机值
                    RestUtils.setNonce(nonce);
                    //更新请求时间
                    RestUtils.setTimestamp(timestamp);
                    switch (response.code()) {
                        case Constant.RESPONSE_CODE_200:/*OK*/{
                            // The application-level state travels in the StateCode header of an
                            // HTTP 200, not in the status code.
                            String code = response.header("StateCode");
                            if (Constant.RESPONSE_P00009.equals(code)) {//token失效，需要刷新token
                                String newToken = getNewToken();
                                LogUtils.e("P00009");
                                // If the refresh fails, getNewToken returns an empty string and
                                // the original P00009 response goes back to the caller.
                                if (!TextUtils.isEmpty(newToken)) {//再次请求
                                    Request refreshToken = addHeader(chain.request().newBuilder(), body, newToken).build();
                                    response.close();
                                    return chain.proceed(refreshToken);
                                }
                            }
                        }
                        break;
                        case Constant.RESPONSE_CODE_403: {
                            String url = request.url().toString();
                            // logout:登出
                            if (url.endsWith("login/logout")) {
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                }
            }
            return response;
        }


        /**
         * 请求新的Token
         *
         * @return
         */
        private String getNewToken() throws IOException {
            // A separate client without CommonInterceptor, so the refresh request is not
            // intercepted and cannot recurse into another refresh. It waits up to 10 seconds for a
            // read.
            OkHttpClient loginOkHttpClient = new OkHttpClient.Builder()
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();

            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            // An empty JSON body, and addHeader gets an empty body string too, so no sign-body
            // header is sent.
            RequestBody requestBody = RequestBody.create(mediaType, "");
            Request.Builder builder = new Request.Builder()
                    .url(LocalStorage.getServerApi() + "login/refreshToken")
                    .post(requestBody);
            Request request = addHeader(builder, "", LoginUtils.getToken()).build();
            Call call = loginOkHttpClient.newCall(request);
            try (Response response = call.execute()) {
                if (response.code() == Constant.RESPONSE_CODE_200) {
                    String jsonStr = response.body().string();
                    ApiResponse<LoginResponse> apiResponse = new Gson().fromJson(jsonStr, new TypeToken<ApiResponse<LoginResponse>>() {
                    }.getType());
                    // Only status "1" counts as success. The new token is passed to
                    // LoginUtils.refreshToken and also returned for the resend.
                    if (apiResponse != null && "1".equals(apiResponse.status)) {//status 为 1 表示请求正常
                        LoginUtils.refreshToken(apiResponse.data.getToken());
                        return apiResponse.data.getToken();
                    } else {
                        return "";
                    }
                } else {
                    return "";
                }
            } catch (Exception e) {
                // Any failure in the call or the parsing, including a missing data field, ends
                // here and yields an empty token.
                e.printStackTrace();
            }
            return "";
        }

        /**
         * 给请求添加公共头部
         */
        private Request.Builder addHeader(Request.Builder builder, String body, String token) {

            // Uses the stored nonce if one exists, otherwise a fresh random 12-character one. The
            // timestamp header is always the current clock time, not the server timestamp saved
            // during response handling.
            String nonce = RestUtils.getNonce();
            long timestamp = RestUtils.getTimestamp();
            String deviceId = RestUtils.getDeviceId();
            int partType = RestUtils.getPartType();
            int clientType = RestUtils.getClientType();
            String clientVersion = RestUtils.getClientVersion();

            builder.addHeader("i18n", "" + RestUtils.getI18n())
                    .addHeader("uuid", RestUtils.getUUID())
                    .addHeader("part-type", "" + partType)
                    .addHeader("client-type", "" + clientType)
                    .addHeader("client-version", clientVersion)
                    .addHeader("timestamp", "" + timestamp)
                    .addHeader("device-id", deviceId)
                    .addHeader("nonce", nonce);
            String signBody = "";
            if (RestUtils.hasSignBody(body)) {
                signBody = RestUtils.getSignBody(body);
                builder.addHeader("sign-body", signBody);
            }
            if (!TextUtils.isEmpty(meTag)) {
                builder.addHeader("if-none-match", meTag);
            }
            // The signature variant follows the login state, checked again here. When logged in,
            // the token argument is what gets signed, so a refresh resend is signed with the new
            // token.
            if (LoginUtils.isLogin()) {
                builder.addHeader("token", token);
                builder.addHeader("sign", RestUtils.sign(token, deviceId, clientType, partType, clientVersion, nonce, timestamp, signBody));
            } else {
                builder.addHeader("sign", RestUtils.sign(deviceId, clientType, partType, clientVersion, nonce, timestamp, signBody));
            }
            return builder;
        }
    }


}
