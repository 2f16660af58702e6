/*
 * Retrofit interface for golfer search, activity feeds and likes. RestfulService builds its
 * implementation, and each method returns a Call that the caller must execute or enqueue.
 */
package com.services;

import com.obritor.ResponseGetActivity;
import com.obritor.ResponseGolferList;
import com.obritor.ResponseLikeActivity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RestfulAPI {
	@GET("api/user/get_username/v2")
	Call<ResponseGolferList> getGolferList(@Query("page") int page,
	                                       @Query("name") String keyword);


	/**
	 * The friend feed and the profile feed share this path, and only the extra user query
	 * parameter tells them apart.
	 */
	@GET("api/activity/")
	Call<ResponseGetActivity> getFriendActivities(@Query("page") int page,
	                                              @Query("item") int pageSize,
	                                              @Query("user") String userType);

	@GET("api/activity/")
	Call<ResponseGetActivity> getProfileActivities(@Query("page") int page,
	                                               @Query("item") int pageSize);


	/**
	 * Sends content_type and object_id as form-encoded body fields rather than as query
	 * parameters.
	 */
	@FormUrlEncoded
	@POST("api/like/")
	Call<ResponseLikeActivity> likeActivity(@Field("content_type") String contentType,
	                                        @Field("object_id") int objId);
}
