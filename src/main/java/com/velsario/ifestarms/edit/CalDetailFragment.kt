/*
 * Shows one schedule entry from the fragment arguments in one of three states: overdue, a live
 * countdown, or a date span. updateDay picks the state. In the countdown state it starts a
 * one-second CountDownTimer; each tick redraws the text through showCountDownStr, and when the
 * timer finishes it calls updateDay again. Tapping the card moves showDateEntity to its next
 * entry, and for entries not created locally it saves that entry's id on a background thread. The
 * add button copies a locally created entry into new record and schedule rows and queues a backup.
 * newInstance stores the entry under the "bundle_day" key that onHandleArguments reads.
 */
package com.velsario.ifestarms.edit

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.velsario.ifestarms.R
import com.velsario.ifestarms.base.BaseFragment
import com.velsario.ifestarms.database.entity.RecordEntity
import com.velsario.ifestarms.database.entity.ScheduleEntity
import com.velsario.ifestarms.main.entity.ShowDateEntity
import com.velsario.ifestarms.widget.RadiusCardView

import ad.splash.render.AccountUtils
import ad.splash.render.BatchBackUpHelper
import ad.splash.render.AppConfig
import ad.splash.render.CountdownFormatter
import ad.splash.render.DateUtils
import ad.splash.render.DbHelper
import ad.splash.render.DensityUtils
import ad.splash.render.IdUtils
import ad.splash.render.ResourceUtils
import ad.splash.render.ScheduleChecker
import ad.splash.render.ScheduleTextBuilder
import ad.splash.render.StatusBarUtils
import ad.splash.render.ThreadPoolFactory
import ad.splash.render.ToastUtils
import com.geek.thread.ThreadType

class CalDetailFragment : BaseFragment() {

    /**
     * Every view update is guarded on this being non-null after updateDay has replaced it with the
     * checker's result.
     */
    private var mScheduleEntity: ScheduleEntity? = null
    private lateinit var mRootView: View
    /**
     * At most one timer is held; updateDay and onDestroy cancel it before anything else happens.
     */
    private var mCountDownTimer: CountDownTimer? = null
    /**
     * Milliseconds left until the target moment; set in updateDay, then overwritten by each tick
     * before the text is redrawn.
     */
    private var mCountDownRemain: Long = 0
    /**
     * When non-null, this colour overrides the black or white choice for the countdown text.
     */
    private var mFontColor: Int? = null
    private var showDateEntity: ShowDateEntity? = null
    /**
     * A value of 1 or -1 gives black countdown text; any other value gives white.
     */
    private var isCountDownDark = 1
    /**
     * Show level passed to the span formatter; it keeps its previous value when the entry has no
     * showLevel.
     */
    private var mDefaultShowLevel = 0

    override fun getLayoutId(): Int {
        return R.layout.cc_fragment_detail
    }

    override fun onHandleArguments(extras: Bundle) {
        super.onHandleArguments(extras)
        // Reads the parcelable that newInstance stored under the same key.
        mScheduleEntity = extras.getParcelable("bundle_day") as ScheduleEntity?
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks from reaching showCountDownStr and requireView once the
        // fragment is gone.
        run { mCountDownTimer?.cancel() }
    }

    /**
     * Runs on every timer tick; it sets the colour first, then rebuilds the text from
     * mCountDownRemain.
     */
    private fun showCountDownStr() {
        if (mFontColor != null) {
            requireView().findViewById<TextView>(R.id.tv_count_down).setTextColor(mFontColor!!)
        } else if (isCountDownDark == 1 || isCountDownDark == -1) {
            requireView().findViewById<TextView>(R.id.tv_count_down).setTextColor(Color.BLACK)
        } else {
            requireView().findViewById<TextView>(R.id.tv_count_down).setTextColor(Color.WHITE)
        }
        if (mScheduleEntity != null) {
            // The target moment merges the entry's date with its clock time, the same value
            // updateDay subtracts from.
            val targetDate = DateUtils.combineDateAndTime(
                mScheduleEntity!!.todoDate,
                mScheduleEntity!!.clockTime
            )
            // Only the text of the formatter's result is used; the remaining time, current time
            // and target are all passed in.
            val remainText = CountdownFormatter.buildCountdown(
                requireView().findViewById(R.id.tv_count_down),
                mCountDownRemain,
                System.currentTimeMillis(),
                targetDate,
                0,
                false,
                CountdownFormatter.DEFAULT_STYLE
            ).text
            requireView().findViewById<TextView>(R.id.tv_count_down).text = remainText
        }
    }

    fun updateDay() {
        // Cancelling first means a repeat call, or the call from onFinish, never leaves two timers
        // running.
        run { mCountDownTimer?.cancel() }
        // The entry is replaced by the checker's result before any flag on it is read.
        mScheduleEntity = ScheduleChecker.check(mScheduleEntity)
        if (mScheduleEntity != null) {
            if (mScheduleEntity!!.isOverdue) {
                requireView().findViewById<TextView>(R.id.tv_title)
                    .setBackgroundColor(ResourceUtils.getColor(R.color.cc_color_e6e6e6))
            }
            if (mScheduleEntity!!.isLocalCreated()) {
                requireView().findViewById<TextView>(R.id.tv_add_to_home).visibility = View.VISIBLE
            }
            if (mScheduleEntity!!.showLevel != null) {
                mDefaultShowLevel = mScheduleEntity!!.showLevel.toInt()
            }
            // The three states are exclusive: overdue takes priority over countdown, and
            // everything else shows the date span.
            if (mScheduleEntity!!.isOverdue) {
                requireView().findViewById<TextView>(R.id.date).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_overdue).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_count_down).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_title).text = mScheduleEntity!!.title
                requireView().findViewById<TextView>(R.id.tv_title)
                    .setTextColor(ResourceUtils.getColor(R.color.cc_color_666666))
            } else if (mScheduleEntity!!.inCountDown) {
                requireView().findViewById<TextView>(R.id.tv_title).text =
                    ScheduleTextBuilder.formatTitle(mScheduleEntity!!.title)
                requireView().findViewById<TextView>(R.id.date).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_overdue).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_count_down).visibility = View.VISIBLE
                // Remaining time is target minus now; for example, a target 90,000 ms ahead gives
                // a timer that ticks about once per second for 90 seconds and then finishes.
                mCountDownRemain =
                    DateUtils.combineDateAndTime(
                        mScheduleEntity!!.todoDate,
                        mScheduleEntity!!.clockTime
                    ) - System.currentTimeMillis()
                mCountDownTimer =
                    object : CountDownTimer(mCountDownRemain, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            mCountDownRemain = millisUntilFinished
                            showCountDownStr()
                        }

                        override fun onFinish() {
                            // The reference is cleared before updateDay re-evaluates the entry, so
                            // the checker's new result decides the next state.
                            mCountDownTimer = null
                            updateDay()
                        }
                    }
                mCountDownTimer!!.start()
            } else {
                requireView().findViewById<TextView>(R.id.date).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_overdue).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_count_down).visibility = View.GONE
                // Only the magnitude of outValue is passed; whether the date is past or future
                // travels separately in isOutDate.
                val titleText = ScheduleTextBuilder.formatTitle(
                    mScheduleEntity!!,
                    mScheduleEntity!!.isOutDate,
                    Math.abs(mScheduleEntity!!.outValue)
                )
                requireView().findViewById<TextView>(R.id.tv_title).text =
                    titleText.toString().trim { it <= ' ' }
            }
            requireView().findViewById<TextView>(R.id.due_date).text =
                mScheduleEntity!!.getShowDate()
            // The span is built only in the date-span state, which is the only place besides the
            // click handler that assigns showDateEntity.
            if (!mScheduleEntity!!.isOverdue && !mScheduleEntity!!.inCountDown) {
                val now = System.currentTimeMillis()
                showDateEntity = CountdownFormatter.buildYearMonthDaySpan(
                    requireView().findViewById(R.id.date),
                    Math.min(mScheduleEntity!!.todoDate, now),
                    Math.max(mScheduleEntity!!.todoDate, now),
                    Math.abs(mScheduleEntity!!.outValue),
                    mDefaultShowLevel
                )
                requireView().findViewById<TextView>(R.id.date).text = showDateEntity!!.text
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        mRootView = view
        // Pushes the card down by the status-bar height plus 180 dp.
        val lp =
            requireView().findViewById<RadiusCardView>(R.id.vg_rv_content).getLayoutParams() as RelativeLayout.LayoutParams
        lp.topMargin = StatusBarUtils.getStatusBarHeight(getActivity()) + DensityUtils.dpToPx(180f)
        requireView().findViewById<RadiusCardView>(R.id.vg_rv_content).setLayoutParams(lp)

        // This must run here, after the view exists, because updateDay reads views through
        // requireView.
        updateDay()

        // Tapping the card switches to the next date display and stores the choice for synced tasks
        requireView().findViewById<FrameLayout>(R.id.widget_content).setOnClickListener { v: View? ->
            if (showDateEntity != null && showDateEntity!!.next != null) {
                showDateEntity = showDateEntity!!.next
                requireView().findViewById<TextView>(R.id.date)
                    .text = showDateEntity!!.text
                // Only entries not created locally persist the choice, keyed by the span entry id
                // together with the task and group ids.
                if (mScheduleEntity != null && !mScheduleEntity!!.isLocalCreated()) {
                    // The database write runs on a worker thread instead of the click handler's
                    // thread.
                    ThreadPoolFactory.getExecutor(ThreadType.REAL_TIME_THREAD).execute(Runnable {
                        DbHelper.getInstance().updateTaskDate(
                            showDateEntity!!.id,
                            mScheduleEntity!!.taskId,
                            mScheduleEntity!!.groupId
                        )
                    })
                }
            }
        }

        requireView().findViewById<TextView>(R.id.tv_add_to_home).setOnClickListener { v: View? ->
            if (mScheduleEntity != null && mScheduleEntity!!.isLocalCreated()) {
                val recordEntity = RecordEntity()
                // A fresh group id links the new record to the new schedule row.
                recordEntity.groupId = IdUtils.newGroupId()
                recordEntity.userId = AccountUtils.getUserId()
                recordEntity.title = mScheduleEntity!!.title
                recordEntity.tag = AppConfig.Tag.cdDayTag
                recordEntity.startTime = mScheduleEntity!!.todoDate

                val scheduleEntity = ScheduleEntity()
                scheduleEntity.userId = AccountUtils.getUserId()
                scheduleEntity.groupId = recordEntity.groupId
                scheduleEntity.taskId = IdUtils.newTaskId()
                scheduleEntity.tag = AppConfig.Tag.cdDayTag
                scheduleEntity.title = mScheduleEntity!!.title
                scheduleEntity.todoDate = recordEntity.startTime
                scheduleEntity.startTime = recordEntity.startTime

                // The record is inserted before the schedule. A toast follows, and then the record
                // is queued for backup with the add action.
                DbHelper.getInstance().insertRecord(recordEntity)
                DbHelper.getInstance().insertSchedule(scheduleEntity)
                ToastUtils.show("添加成功")
                BatchBackUpHelper.backUp(recordEntity, AppConfig.Action.addAction)
            }
        }
    }

    companion object FACTORY {
        /**
         * Use this rather than the constructor so the entry is stored under "bundle_day" for
         * onHandleArguments.
         */
        fun newInstance(day: ScheduleEntity): CalDetailFragment {
            val args = Bundle()
            args.putParcelable("bundle_day", day)
            val fragment = CalDetailFragment()
            fragment.setArguments(args)
            return fragment
        }
    }
}
