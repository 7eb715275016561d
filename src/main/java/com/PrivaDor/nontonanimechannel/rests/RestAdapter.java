/*
 * Builds a Retrofit implementation of ApiInterface over an OkHttp client with fixed timeouts, no
 * HTTP cache and full-body logging, rooted at Config.ADMIN_PANEL_URL.
 */
package com.PrivaDor.nontonanimechannel.rests;

import com.PrivaDor.nontonanimechannel.utils.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestAdapter {

    public static ApiInterface createAPI() {
        // Logs each request and response body.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // OkHttp 3
        OkHttpClient okClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .cache(null)
                .addInterceptor(interceptor)
                .build();

        // The slash is appended because Retrofit requires a base URL ending in "/", and relative
        // paths such as api/get_banner/ resolve under it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Config.ADMIN_PANEL_URL + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okClient)
                .build();

        // Each call to createAPI builds a fresh client, connection pool and Retrofit instance;
        // nothing is shared between calls.
        return retrofit.create(ApiInterface.class);
    }
}
