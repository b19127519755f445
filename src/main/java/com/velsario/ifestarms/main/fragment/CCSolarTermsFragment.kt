/*
 * Fills a BaseScheduleFragment subclass with upcoming solar terms as ScheduleEntity rows. The
 * solarData getter rebuilds the list on each read: it keeps the current year's terms from today
 * onward, tops the list up from the next year, and attaches a drawable per term name. The two
 * overrides, startGetData and appBackToFront, both compute the list on the io scheduler and
 * deliver it to setData on the main thread, composed with bindToLifecycle. Only appBackToFront
 * keeps its subscription, in the inherited btfDispose, and disposes of it after the first result
 * or error.
 */
package com.velsario.ifestarms.main.fragment

import com.velsario.ifestarms.R
import com.velsario.ifestarms.base.BaseScheduleFragment
import com.velsario.ifestarms.database.entity.ScheduleEntity
import com.velsario.ifestarms.main.entity.SolarEntity

import ad.splash.render.DateUtils
import ad.splash.render.IdUtils
import ad.splash.render.Md5Utils
import ad.splash.render.RxDisposeUtils
import ad.splash.render.SolarTermUtils

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.Calendar

class CCSolarTermsFragment constructor() : BaseScheduleFragment() {

    override fun appBackToFront() {
        // The subscription is stored in btfDispose so that the result and error handlers can
        // dispose of it. The emitter sends one list and never calls onComplete, so that disposal
        // is what ends the stream.
        this.btfDispose = Flowable.create<List<ScheduleEntity>>(
            FlowableOnSubscribe { emitter: FlowableEmitter<List<ScheduleEntity>> ->
                this.emitSolarData(
                    emitter
                )
            }, BackpressureStrategy.BUFFER
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.bindToLifecycle())
            .subscribe(
                Consumer { solarData: List<ScheduleEntity> -> this.onSolarDataReady(solarData) },
                Consumer { it: Throwable -> this.onSolarDataError(it) })
    }

    override fun startGetData() {
        // The returned disposable is not kept here, so only bindToLifecycle limits this
        // subscription.
        Flowable.create<List<ScheduleEntity>>(
            FlowableOnSubscribe { emitter: FlowableEmitter<List<ScheduleEntity>> ->
                this.emitCachedSolarData(
                    emitter
                )
            }, BackpressureStrategy.BUFFER
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.bindToLifecycle())
            .subscribe(
                Consumer { solarData: List<ScheduleEntity> -> this.showSolarData((solarData)) },
                Consumer { it: Throwable -> this.logError(it) })
    }

    private fun logError(it: Throwable) {
    }

    private fun emitCachedSolarData(emitter: FlowableEmitter<List<ScheduleEntity>>) {
        // Reading solarData runs the whole getter again on the io thread, so this emits a freshly
        // built list and not a stored copy.
        emitter.onNext(this.solarData)
    }

    private fun showSolarData(list: List<ScheduleEntity>) {
        this.setData(list)
    }

    private fun emitSolarData(emitter: FlowableEmitter<List<ScheduleEntity>>) {
        // Identical to emitCachedSolarData: both emit a newly computed list.
        emitter.onNext(this.solarData)
    }

    private fun onSolarDataReady(list: List<ScheduleEntity>) {
        // Disposing before setData ensures a later emission cannot reach this handler a second
        // time.
        RxDisposeUtils.dispose(this.btfDispose)
        this.setData(list)
    }

    private fun onSolarDataError(it: Throwable) {
        // On failure the subscription is dropped and setData is not called, so the list shown
        // before stays unchanged.
        RxDisposeUtils.dispose(this.btfDispose)
    }

    /**
     * Each read builds a new list of ScheduleEntity rows, which is why it runs off the main
     * thread. The result holds the remaining current-year terms followed by next-year terms.
     */
    private val solarData: MutableList<ScheduleEntity>
        get() {
            val rightNow: Calendar = Calendar.getInstance()
            val todayStart = DateUtils.getTodayStartMillis()
            val list = ArrayList<ScheduleEntity>()
            rightNow.setTimeInMillis(System.currentTimeMillis())
            val year = rightNow.get(Calendar.YEAR)
            val solarEntities = SolarTermUtils.getSolarTerms(year, 0)
            for (item in solarEntities) {
                // Only terms before today's midnight are skipped, so a term dated later today is
                // still listed.
                if (item.time < todayStart) {
                    continue
                }
                val entity = ScheduleEntity()
                // Current-year rows get new group ids from IdUtils, while next-year rows below use
                // an MD5 of the term name, so their groupId is the same across rebuilds.
                entity.groupId = IdUtils.newGroupId()
                entity.taskId = IdUtils.newTaskId()
                entity.todoDate = DateUtils.getDayStartMillis(item.time)
                entity.isLocalCreate = 1
                entity.startTime = System.currentTimeMillis()
                entity.title = item.name
                entity.imgRes = this.getSolarImage(entity.title)
                list.add(entity)
            }

            // Fill up to 24 terms with the following year's terms
            val size = list.size
            // Worked example: if 5 current-year terms remain, size is 5 and 24 - 5 = 19 next-year
            // terms are requested, for 24 rows in total. If none remain, all 24 come from next
            // year.
            if (size < 24) {
                val futureSolarEntities: MutableList<SolarEntity> = SolarTermUtils.getSolarTerms(year + 1, 24 - size)
                for (item in futureSolarEntities) {
                    val entity = ScheduleEntity()
                    entity.groupId = Md5Utils.md5String(item.name)
                    entity.taskId = IdUtils.newTaskId()
                    entity.todoDate = DateUtils.getDayStartMillis(item.time)
                    entity.isLocalCreate = 1
                    entity.startTime = System.currentTimeMillis()
                    entity.title = item.name
                    entity.imgRes = this.getSolarImage(entity.title)
                    list.add(entity)
                }
            }
            return list
        }

    /**
     * Maps a term title to its drawable. A null title, or one matching none of the 24 names, falls
     * through to the default below.
     */
    private fun getSolarImage(str: String?): Int {
        if (str != null) {
            when (str) {
                "立春" -> return R.drawable.beginning_spring
                "雨水" -> return R.drawable.rain_water
                "惊蛰" -> return R.drawable.awakening_insects
                "春分" -> return R.drawable.vernal_equinox
                "清明" -> return R.drawable.tomb_sweeping
                "谷雨" -> return R.drawable.grain_rain
                "立夏" -> return R.drawable.beginning_summer
                "小满" -> return R.drawable.lesser_fullness_grain
                "芒种" -> return R.drawable.grain_ear
                "夏至" -> return R.drawable.summer_solstice
                "小暑" -> return R.drawable.slight_heat
                "大暑" -> return R.drawable.great_heat
                "立秋" -> return R.drawable.beginning_autumn
                "处暑" -> return R.drawable.limit_heat
                "白露" -> return R.drawable.white_dew
                "秋分" -> return R.drawable.autumnal_equinox
                "寒露" -> return R.drawable.cold_dew
                "霜降" -> return R.drawable.first_frost
                "立冬" -> return R.drawable.beginning_winter
                "小雪" -> return R.drawable.light_snow
                "大雪" -> return R.drawable.greater_snow
                "冬至" -> return R.drawable.winter_solstice
                "小寒" -> return R.drawable.lesser_cold
                "大寒" -> return R.drawable.great_cold
            }
        }
        // The fallback reuses the first case's image, so an unknown title looks like that term.
        return R.drawable.beginning_spring
    }
}
