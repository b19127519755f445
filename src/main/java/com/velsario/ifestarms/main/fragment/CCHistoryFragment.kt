/*
 * Shows the current user's history list from DbHelper.getHistoryList, queried with today's start
 * time, through setData of BaseScheduleFragment. appBackToFront stores its subscription in
 * btfDispose and disposes it after the first result or error. startGetData stores nothing and
 * relies on bindToLifecycle to end its subscription.
 */
package com.velsario.ifestarms.main.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.velsario.ifestarms.R
import com.velsario.ifestarms.base.BaseScheduleFragment
import com.velsario.ifestarms.database.entity.ScheduleEntity

import ad.splash.render.AccountUtils
import ad.splash.render.DateUtils
import ad.splash.render.DbHelper
import ad.splash.render.RxDisposeUtils

class CCHistoryFragment : BaseScheduleFragment() {

    companion object {
        fun newInstance(): CCHistoryFragment {
            return CCHistoryFragment()
        }
    }


    override fun appBackToFront() {
        btfDispose = DbHelper.getInstance().getHistoryList(AccountUtils.getUserId(),DateUtils.getTodayStartMillis())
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

    override fun startGetData() {
        DbHelper.getInstance().getHistoryList(AccountUtils.getUserId(),DateUtils.getTodayStartMillis()).compose(bindToLifecycle<List<ScheduleEntity>>())
                .subscribe(
                        { list -> showHistory(list) },
                        { e -> onRefreshError(e) }
                )

    }

    override fun onHandleArguments(extras: Bundle) {
        super.onHandleArguments(extras)
    }

    private fun showHistory(list: List<ScheduleEntity>) {
        setData(list)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hides the secondary empty-state text once the base view setup is done. The !! throws if
        // the view has no tv_no_result2.
        getView()?.findViewById<TextView>(R.id.tv_no_result2)!!.visibility = View.GONE
    }


    /**
     * Refresh errors are dropped, keeping whatever list is already shown.
     */
    private fun onRefreshError(e: Throwable) {
    }


}
