/*
 * Builds an in-memory list of hot days from CalendarUtils.getHotDays for the current time and
 * shows it through setData. The Flowable pipeline builds the list on the io scheduler, delivers it
 * on the main thread and is bound to the fragment lifecycle. appBackToFront keeps its subscription
 * in btfDispose and disposes it after the first result or error, while startGetData stores none.
 */
package com.velsario.ifestarms.main.fragment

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

class CCHotDayFragment : BaseScheduleFragment() {

    /**
     * Emits one list and no completion. Flowable.create passes any exception from getFestivalData
     * on to onDayError.
     */
    private fun emitDayData(it: FlowableEmitter<List<ScheduleEntity>>) {
        val dayData = getFestivalData()
        it.onNext(dayData)
    }

    private fun onDayLoaded(list: List<ScheduleEntity>) {
        RxDisposeUtils.dispose(btfDispose)
        setData(list)
    }

    private fun onDayError(e: Throwable) {
        RxDisposeUtils.dispose(btfDispose)
    }

    override fun appBackToFront() {
        btfDispose = Flowable.create<List<ScheduleEntity>>({ emitDayData(it) }
                , BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle<List<ScheduleEntity>>())
                .subscribe(
                        { list -> onDayLoaded(list) },
                        { e -> onDayError(e) }
                )
    }

    private fun getFestivalData(): MutableList<ScheduleEntity> {
        val planList = ArrayList<ScheduleEntity>()
        val festivalList = CalendarUtils.getHotDays(System.currentTimeMillis())
        if(ListUtils.isNotEmpty(festivalList)) {
            festivalList.forEach {
                val scheduleEntity = ScheduleEntity()
                scheduleEntity.groupId = Md5Utils.md5String(it.title)
                scheduleEntity.taskId = IdUtils.newTaskId()
                scheduleEntity.todoDate = DateUtils.getDayStartMillis(it.date)
                scheduleEntity.isLocalCreate = 1
                scheduleEntity.startTime = System.currentTimeMillis()
                scheduleEntity.title = it.title
                planList.add(scheduleEntity)
            }
        }
        return planList
    }

    /**
     * The subscription is not kept, so bindToLifecycle is what ends it.
     */
    override fun startGetData() {
        Flowable.create<List<ScheduleEntity>>({ emitDayDataRefresh(it) }
                , BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle<List<ScheduleEntity>>())
                .subscribe(
                        { dayList -> showDayData(dayList) },
                        { e -> onRefreshError(e) }
                )
    }

    private fun emitDayDataRefresh(it: FlowableEmitter<List<ScheduleEntity>>) {
        val dayData = getFestivalData()
        it.onNext(dayData)
    }

    private fun showDayData(dayList: List<ScheduleEntity>) {
        setData(dayList)
    }

    /**
     * Refresh errors are dropped and the shown list stays as it was.
     */
    private fun onRefreshError(e: Throwable) {
    }
}
