/*
 * Builds a new Retrofit client for RestfulAPI on every call, with 30-second timeouts and Gson date
 * parsing. When a user instance exists, an interceptor adds a token Authorization header to each
 * request.
 */
package com.services;

import android.content.Context;
import android.util.Log;

import com.common.GC24Config;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obritor.UserGolf;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestfulService {
	private static final String TAG = RestfulService.class.getSimpleName();
	private static final int TIMEOUT = 30; // 30s

	public static RestfulAPI getServiceAPI(Context context) {
		OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
		httpClientBuilder.readTimeout(TIMEOUT, TimeUnit.SECONDS)
				.connectTimeout(TIMEOUT, TimeUnit.SECONDS);

		// The token is read once here and captured by the interceptor, so a later token change
		// affects only clients built after it.
		UserGolf userGolf = UserGolf.getInstance(context);
		if (userGolf != null) {
			final String sessionTokenId = userGolf.getToken();
			final Interceptor interceptor = new Interceptor() {
				@Override
				public Response intercept(Chain chain)
						throws IOException {
					Request newRequest = chain.request().newBuilder()
							.addHeader("Authorization", "Token " + sessionTokenId)
							.build();

					Log.i(TAG, "newRequest: " + newRequest.url());
					Response response = chain.proceed(newRequest);
					return response;
				}
			};

			httpClientBuilder.addInterceptor(interceptor);
		}

		OkHttpClient client = httpClientBuilder.build();

		// Expects timestamps with a literal 'T' separator and a numeric zone offset such as +0700.
		Gson gson = new GsonBuilder()
				.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
				.create();

		// Endpoint paths are relative and resolve against GC24Config.getServer(), which Retrofit
		// requires to end in a slash.
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(GC24Config.getServer())
				.addConverterFactory(GsonConverterFactory.create(gson))
				.client(client)
				.build();

		RestfulAPI restfulAPI = retrofit.create(RestfulAPI.class);
		return restfulAPI;
	}
}
