/*
 * Shows the current user's schedule list, read through DbHelper.getScheduleList with today's start
 * time, by passing each result to setData from BaseScheduleFragment. appBackToFront and
 * startGetData run the same query but keep separate disposables, btfDispose and
 * startGetDataDispose.
 */
package com.velsario.ifestarms.main.fragment

import com.velsario.ifestarms.base.BaseScheduleFragment
import com.velsario.ifestarms.database.entity.ScheduleEntity

import ad.splash.render.AccountUtils
import ad.splash.render.DateUtils
import ad.splash.render.DbHelper
import ad.splash.render.RxDisposeUtils

class AllFragment:BaseScheduleFragment(){


    /**
     * Both handlers below pass btfDispose to RxDisposeUtils.dispose once this load has answered
     * with a list or an error.
     */
    override fun appBackToFront() {
        btfDispose = DbHelper.getInstance().getScheduleList(AccountUtils.getUserId(),DateUtils.getTodayStartMillis())
                        .subscribe(
                                { list -> onDataLoaded(list) },
                                { e -> onLoadError(e) }
                        )
    }

    private fun onDataLoaded(scheduleEntities: List<ScheduleEntity>) {
        RxDisposeUtils.dispose(btfDispose)
        setData(scheduleEntities)
    }

    private fun onLoadError(e: Throwable) {
        RxDisposeUtils.dispose(btfDispose)
    }

    /**
     * The previous startGetDataDispose is disposed first so that repeated refreshes do not stack
     * subscriptions. onRefreshError ignores failures, so the list already shown stays unchanged.
     */
    override fun startGetData() {
        RxDisposeUtils.dispose(startGetDataDispose)
        startGetDataDispose = DbHelper.getInstance().getScheduleList(AccountUtils.getUserId(),DateUtils.getTodayStartMillis())
                        .subscribe(
                                { list -> showSchedules(list) },
                                { e -> onRefreshError(e) }
                        )

    }

    private fun showSchedules(list: List<ScheduleEntity>) {
       setData(list)
    }


    private fun onRefreshError(e: Throwable) {
    }

}
