package com.melvetro.channel.exchange

import android.content.Context
import com.melvetro.channel.CInitSdk
import com.melvetro.channel.net.ResponseEntity
import io.reactivex.Flowable
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The channel server's install-channel call, at the host of CInitSdk's settings:
 * POST http://host/api/channel/install with the form fields clientId, key (a device id), source
 * (the channel the app runs under), debug, appId and packageName, answered by a
 * ResponseEntity of CExchangeBean.
 */
class ExchangeRepository private constructor(val baseUrl: String) {

    private val service: ExchangeService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(ExchangeService::class.java)

    fun requestInstallChannel(clientId: String?, key: String?, source: String?, debug: Int): Flowable<ResponseEntity<CExchangeBean>> {
        val configure = CInitSdk.getConfigure()
        return service.requestInstallChannel(clientId, key, source, debug, configure.appId, configure.packageName)
    }

    interface ExchangeService {
        @FormUrlEncoded
        @POST("api/channel/install")
        fun requestInstallChannel(
            @Field("clientId") clientId: String?,
            @Field("key") key: String?,
            @Field("source") source: String?,
            @Field("debug") debug: Int,
            @Field("appId") appId: String?,
            @Field("packageName") packageName: String?
        ): Flowable<ResponseEntity<CExchangeBean>>
    }

    companion object {
        private var instance: ExchangeRepository? = null

        /**
         * One repository per host: it is made again when the host setting changes.
         */
        @Synchronized
        fun getInstance(context: Context): ExchangeRepository {
            val url = "http://" + CInitSdk.getConfigure().host + "/"
            val current = instance
            if (current != null && current.baseUrl == url) {
                return current
            }
            return ExchangeRepository(url).also { instance = it }
        }
    }
}
