/*
 * Fetches daily and weekly horoscope data for the stored birthday, caches it once per day through
 * MmkvHelper, and broadcasts it as a CCModifyFortuneInfoEvent on the bus. getHoroscopeData first
 * tries the day's cache and otherwise starts one network request, guarded by isRequesting. The
 * success handler writes the cache and posts the event, while the error handler only clears the
 * flag. Each request puts packageStr, the uid and call-specific fields into a map, which is
 * serialized to JSON and encrypted before being passed to IAppService, with results delivered on
 * the main thread. When no birthday is stored, refreshData posts fixed placeholder content
 * instead.
 */
package ad.splash.render

import android.text.TextUtils
import com.drarorix.statics.utils.StaticsPackageUtils
import com.velsario.ifestarms.CCApp
import com.velsario.ifestarms.base.BaseEntity
import com.velsario.ifestarms.event.CCModifyFortuneInfoEvent
import com.velsario.ifestarms.http.IAppService
import com.velsario.ifestarms.main.entity.CommonPackageEntity
import com.velsario.ifestarms.main.entity.HoroscopeEntity
import com.velsario.ifestarms.main.entity.HoroscopeEntityResp
import com.velsario.ifestarms.main.entity.MryqEntity
import com.velsario.ifestarms.main.entity.WeekHoroscopeEntity
import com.velsario.ifestarms.main.entity.YfcsEntity
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

object HoroscopeManager {
    /**
     * JSON holding the channel, version and package name, built once in init and sent as
     * commonPackageInfo with every request.
     */
    var packageStr: String = ""

    /**
     * Set just before a horoscope request starts and cleared by both handlers, and it has no
     * synchronization. The handlers run on the main thread because of observeOn.
     */
    var isRequesting: Boolean = false

    /**
     * Always clears the flag. Only when data is non-null does it store today's start time and the
     * response JSON and then post the event, so a null data leaves the cache untouched and
     * notifies nobody.
     */
    private val handleHoroscopeResponse: (BaseEntity<HoroscopeEntityResp>) -> Unit = { horoscopeEntityBaseEntity ->
        isRequesting = false
        //缓存今天获取过运势了
        horoscopeEntityBaseEntity.data?.let { data ->
            MmkvHelper.putLongToDefault(
                "fortune_date",
                DateUtils.getTodayStartMillis()
            )
            // Stores the whole response so that a later cache hit in getHoroscopeData can rebuild
            // both the daily and the weekly parts.
            MmkvHelper.putStringToDefault(
                "fortune_data_new",
                JsonStore.toJson(horoscopeEntityBaseEntity.data)
            )
            BusManager.getInstance().post(CCModifyFortuneInfoEvent(data.horoscope, data.weeklyHoroscope))
        }
    }

    /**
     * Posts no event, so subscribers keep whatever content they already show.
     */
    private val handleHoroscopeError: (Throwable) -> Unit = {
        isRequesting = false
    }

    /**
     * Runs on the first access to the object, so CCApp.instance must already be set by then.
     */
    init {
        packageStr = JsonStore.toJson(CommonPackageEntity().apply {
            channel = ChannelConfig.getChannel(CCApp.instance)
            appVersion = ChannelConfig.getVersionName()
            packageName = CCApp.instance.packageName
        })
    }

    /**
     * Refreshes only when a birthday is stored (-1 means none) and something subscribes to the
     * fortune event. Unlike refreshData, it never posts placeholder content.
     */
    fun backToGround() {
        val birthday = MmkvHelper.getLongFromDefaultOr("user_birthday_day", -1L)
        if (birthday > -1) {
            if (BusManager.getInstance()
                    .hasSubscriberForEvent(CCModifyFortuneInfoEvent::class.java)
            ) {
                getHoroscopeData(birthday)
            }
        }
    }

    /**
     * With a birthday, this goes through the cache-then-network path. Without one, it posts fixed
     * placeholder fortunes immediately and leaves the cache untouched.
     */
    fun refreshData() {
        val birthday = MmkvHelper.getLongFromDefaultOr("user_birthday_day", -1L)
        if (birthday > -1) {
            getHoroscopeData(birthday)
        } else {
            BusManager.getInstance().post(
                CCModifyFortuneInfoEvent(HoroscopeEntity().apply {
                    indices = HoroscopeEntity.Indices().apply {
                        love = 88
                        wealth = 88
                        career = 88
                        overall = 88
                    }

                    advice = "学习"
                    avoid = "理财"
                    overallInterpretation =
                        "今日鸿运当头，诸事顺遂，感情方面极好，幸福满溢，适合约会增进感情，事业方面机遇涌现，精力较为旺盛，可以早晚做一些健身运动。"
                    lucky = HoroscopeEntity.Lucky().apply {
                        number = 9
                        color = "红色"
                        food = "桑椹"
                        direction = "正东"
                    }
                }, WeekHoroscopeEntity().apply {
                    overallInterpretation =
                        "本周鸿运当头，诸事顺利，心情愉悦。爱情甜蜜，互动频繁，感情升温明显。事业高涨，目标清晰，行动高效。精神饱满，身体充满活力。"
                    // Builds one map keyed by each week-day time in epoch seconds as a string,
                    // with every value 88, and shares that same map instance across all four
                    // indices. For example, 1700000000000 ms becomes the key "1700000000".
                    indices = WeekHoroscopeEntity.Indices().run {
                        val times: List<Long> =
                            WeekTimeHelper.getWeekDayMillis(System.currentTimeMillis())
                        val tmpMap = times.associate {
                            Pair((it / 1000).toString(), 88)
                        }
                        overall = tmpMap
                        love = tmpMap
                        wealth = tmpMap
                        career = tmpMap
                        this
                    }
                }))
        }
    }

    /**
     * birthTime is added only when a stored value above -1 exists. The map is JSON-encoded and
     * encrypted with HTTP_KEY into a single argument, and nothing is sent until the returned
     * Flowable is subscribed.
     */
    fun getHoroscopeInfo(birthday: Long): Flowable<BaseEntity<HoroscopeEntityResp>> {
        val params = HashMap<String, String>()
        params["commonPackageInfo"] = packageStr
        params["birthday"] = DateUtils.formatIsoDate(birthday)
        val birthTime = MmkvHelper.getIntFromDefaultOr("user_birthday_time", -1)
        if (birthTime > -1) {
            params["birthTime"] = NumberUtils.formatNumber(birthTime)
        }
        params["uid"] = StaticsPackageUtils.getUid()
        return ApiClient.getInstance().create(IAppService::class.java)
            .getHoroscopeInfo(AesCrypto.encrypt(AppConfig.Http.HTTP_KEY, JsonStore.toJson(params)))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * Same request shape, carrying only the shared package info and the uid.
     */
    fun getMryqInfo(): Flowable<BaseEntity<MryqEntity>> {
        val params = HashMap<String, String>()
        params["commonPackageInfo"] = packageStr
        params["uid"] = StaticsPackageUtils.getUid()
        return ApiClient.getInstance().create(IAppService::class.java)
            .getMryqInfo(AesCrypto.encrypt(AppConfig.Http.HTTP_KEY, JsonStore.toJson(params)))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * Sends both birthdays as ISO-formatted dates alongside the shared fields.
     */
    fun getYfcsInfo(
        maleBirthday: Long,
        femaleBirthday: Long
    ): Flowable<BaseEntity<YfcsEntity>> {
        val params = HashMap<String, String>()
        params["commonPackageInfo"] = packageStr
        params["maleBirthday"] = DateUtils.formatIsoDate(maleBirthday)
        params["femaleBirthday"] = DateUtils.formatIsoDate(femaleBirthday)
        params["uid"] = StaticsPackageUtils.getUid()
        return ApiClient.getInstance().create(IAppService::class.java)
            .getYfcsInfo(AesCrypto.encrypt(AppConfig.Http.HTTP_KEY, JsonStore.toJson(params)))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * A cache hit needs three things: the stored date equals today's start exactly, the cached
     * string is non-empty, and parsing succeeds. Any miss falls through to the network.
     */
    fun getHoroscopeData(birthday: Long) {
        val cacheRequestDate = MmkvHelper.getLongFromDefaultOr("fortune_date", -1L)
        if (cacheRequestDate == DateUtils.getTodayStartMillis()) {
            //同一天，尝试拿缓存
            val cacheDataStr = MmkvHelper.getStringFromDefaultOr("fortune_data_new", "")
            if (!TextUtils.isEmpty(cacheDataStr)) {
                val cacheData = JsonStore.fromJson(cacheDataStr, HoroscopeEntityResp::class.java)
                // The return leaves getHoroscopeData, so a cache hit makes no request. A null
                // parse result continues to the request below.
                cacheData?.let { data ->
                    BusManager.getInstance().post(CCModifyFortuneInfoEvent(data.horoscope,data.weeklyHoroscope))
                    return
                }
            }
        }

        // Drops the call while a request is in flight. Listeners still receive the result through
        // the event posted when the pending request succeeds.
        if (isRequesting) return
        isRequesting = true

        // The returned subscription is not kept, so this request cannot be cancelled from here.
        getHoroscopeInfo(birthday).subscribe(handleHoroscopeResponse, handleHoroscopeError)
    }
}
