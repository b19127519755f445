/*
 * Builds the festival list in memory from CalendarUtils.getFestivals for the current time and
 * passes it to setData, turning each festival into a ScheduleEntity. Both appBackToFront and
 * startGetData wrap getFestivalData in a Flowable that runs on the io scheduler, delivers on the
 * main thread and is bound to the lifecycle through bindToLifecycle. Only the appBackToFront path
 * keeps its subscription in btfDispose and disposes it after the first result or error.
 */
package com.velsario.ifestarms.main.fragment

import com.velsario.ifestarms.R
import com.velsario.ifestarms.base.BaseScheduleFragment
import com.velsario.ifestarms.database.entity.ScheduleEntity

import ad.splash.render.CalendarUtils
import ad.splash.render.DateUtils
import ad.splash.render.IdUtils
import ad.splash.render.ListUtils
import ad.splash.render.Md5Utils
import ad.splash.render.RxDisposeUtils

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CCFestivalFragment : BaseScheduleFragment() {

    /**
     * Emits a single list and never calls onComplete. Flowable.create routes any exception thrown
     * by getFestivalData to the subscriber's error callback.
     */
    private fun emitFestivalData(it: FlowableEmitter<List<ScheduleEntity>>) {
        val festivalData = getFestivalData()
        it.onNext(festivalData)
    }

    private fun onFestivalLoaded(list: List<ScheduleEntity>) {
        RxDisposeUtils.dispose(btfDispose)
        setData(list)
    }

    private fun onFestivalError(e: Throwable) {
        RxDisposeUtils.dispose(btfDispose)
    }


    /**
     * The BUFFER strategy holds the one list until it is requested. subscribeOn keeps
     * getFestivalData off the main thread, and observeOn lets setData touch views.
     */
    override fun appBackToFront() {
        btfDispose = Flowable.create<List<ScheduleEntity>>({ emitFestivalData(it) }
                , BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle<List<ScheduleEntity>>())
                .subscribe(
                        { list -> onFestivalLoaded(list) },
                        { e -> onFestivalError(e) }
                )
    }

    private fun getFestivalData(): MutableList<ScheduleEntity> {
        val planList = ArrayList<ScheduleEntity>()

        val festivals = CalendarUtils.getFestivals(System.currentTimeMillis())
        if(ListUtils.isNotEmpty(festivals)) {
            festivals.forEach {
                val scheduleEntity = ScheduleEntity()
                scheduleEntity.groupId = Md5Utils.md5String(it.title)
                scheduleEntity.taskId = IdUtils.newTaskId()
                scheduleEntity.todoDate =
                    DateUtils.getDayStartMillis(it.date)
                scheduleEntity.isLocalCreate = 1
                scheduleEntity.startTime = System.currentTimeMillis()
                scheduleEntity.title = it.title
                scheduleEntity.workAndRest =
                    CalendarUtils.getWorkAndRest(it.workAndRest, it.title, null)
                scheduleEntity.titleIcon = getTitleIcon(it.title)
                planList.add(scheduleEntity)
            }
        }
        return planList
    }


    /**
     * Checks the title against fixed substrings in the order written and returns the first
     * matching drawable, so a title holding two keys gets the earlier key's icon. A null title or
     * no match gives null.
     */
    private fun getTitleIcon(title: String?): Int? {
        if (title == null) return null
        if (title.contains("春节")) {
            return R.drawable.cc_home_chunjie
        } else if (title.contains("端午")) {
            return R.drawable.cc_home_duanwu
        } else if (title.contains("国庆")) {
            return R.drawable.cc_home_guoqing
        } else if (title.contains("劳动")) {
            return R.drawable.cc_home_laodong
        } else if (title.contains("清明")) {
            return R.drawable.cc_home_qingming
        } else if (title.contains("元旦")) {
            return R.drawable.cc_home_yuandan
        } else if (title.contains("中秋")) {
            return R.drawable.cc_home_zhongqiu
        }
        return null
    }

    /**
     * This subscription is not stored, so only bindToLifecycle ends it. Errors are ignored and the
     * current data stays.
     */
    override fun startGetData() {
        Flowable.create<List<ScheduleEntity>>({ emitFestivalDataRefresh(it) }
                , BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle<List<ScheduleEntity>>())
                .subscribe(
                        { list -> showFestivalData(list) },
                        { e -> onRefreshError(e) }
                )
    }

    private fun emitFestivalDataRefresh(it: FlowableEmitter<List<ScheduleEntity>>) {
        val festivalData = getFestivalData()
        it.onNext(festivalData)
    }

    private fun showFestivalData(list: List<ScheduleEntity>) {
        setData(list)
    }

    private fun onRefreshError(e: Throwable) {
    }
}
