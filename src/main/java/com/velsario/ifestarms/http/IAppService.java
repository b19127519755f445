/*
 * Declares the Retrofit endpoints the app calls. Each POST sends one form-encoded field named
 * data. Paths starting with a slash resolve from the host root, while the config path resolves
 * relative to the base URL. Horoscope-style lookups return Flowables and the config returns an
 * Observable. Schedule operations return a Call, which does nothing until it is executed or
 * enqueued.
 */
package com.velsario.ifestarms.http;

import com.velsario.ifestarms.base.BaseEntity;
import com.velsario.ifestarms.base.BaseEntityNoData;
import com.velsario.ifestarms.main.entity.AppHostConfigEntity;
import com.velsario.ifestarms.main.entity.BatchPullResponse;
import com.velsario.ifestarms.main.entity.HoroscopeEntityResp;
import com.velsario.ifestarms.main.entity.MryqEntity;
import com.velsario.ifestarms.main.entity.YfcsEntity;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface IAppService {
    @FormUrlEncoded
    @POST("/api/horoscope/index")
    Flowable<BaseEntity<HoroscopeEntityResp>> getHoroscopeInfo(@Field("data") String data);

    /**
     * 获取到配置
     */
    @GET("dc_app_config.js")
    Observable<BaseEntity<AppHostConfigEntity>> getHostConfig();

    @FormUrlEncoded
    @POST("/Api/Schedule/ScheduleList")
    Call<BaseEntity<BatchPullResponse>> batchPull(@Field("data") String data);

    /**
     * Same path as backupSchedule; the two differ only in which caller uses them.
     */
    @FormUrlEncoded
    @POST("/Api/Schedule/ScheduleOpreate")
    Call<BaseEntityNoData> updateSchedule(@Field("data") String data);

    @FormUrlEncoded
    @POST("/Api/Schedule/ScheduleDel")
    Call<BaseEntityNoData> deleteSchedule(@Field("data") String data);

    @FormUrlEncoded
    @POST("/Api/Schedule/ScheduleOpreate")
    Call<BaseEntityNoData> backupSchedule(@Field("data") String data);

    @FormUrlEncoded
    @POST("/api/divination/lottery")
    Flowable<BaseEntity<MryqEntity>> getMryqInfo(@Field("data") String data);

    @FormUrlEncoded
    @POST("/api/horoscope/fate")
    Flowable<BaseEntity<YfcsEntity>> getYfcsInfo(@Field("data") String data);
}
