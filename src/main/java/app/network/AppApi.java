/*
 * Declares Retrofit form-encoded POST calls that return RxJava Flowables: one sends a push id to
 * the user-info endpoint, and the rest post to the event endpoint with either two named fields or
 * a free field map, one typing its reply as EventResponse.
 */
package app.network;

import core.base.data.entity.remote.model.EventResponse;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation from these annotations, and Field or FieldMap parameters need
 * FormUrlEncoded on their method.
 */
public interface AppApi {

    /**
     * 更新用户信息
     */
    @FormUrlEncoded
    @POST("api/user/info")
    Flowable<Object> updateUserInfo(@Field("push_id") String pushId,
                                    @Field("api") String restApi);

    /**
     * 事件上报（返回 EventResponse）
     */
    @FormUrlEncoded
    @POST("api/app/event")
    Flowable<EventResponse> updateUserInfo(@FieldMap Map<String, String> fieldMap);

    /**
     * 事件上报
     */
    @FormUrlEncoded
    @POST("api/app/event")
    Flowable<Object> sendEvent(@Field("event_name") String eventName,
                               @Field("api") String restApi);

    /**
     * 事件上报
     */
    @FormUrlEncoded
    @POST("api/app/event")
    Flowable<Object> sendEvent(@FieldMap Map<String, String> fieldMap);
}
