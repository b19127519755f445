/*
 * Shows a home list of schedule entities as either a vertical list or a two-column grid, with an
 * optional top card for a first item whose isTop() is true. setData splits that item off into the
 * top card, keeps the rest in mData, and gives both adapters copies of mData. If the fragment is
 * not resumed, the data is staged in mTempData and applied later by onResume or onHiddenChanged. A
 * stored home-style int picks which recycler is visible. In AllFragment, long-press drag reorders
 * an adapter's own data and, when the finger lifts, writes descending sort values per groupId to
 * the database. The event bus registration opens in onCreate and closes in onDestroy.
 */
package com.velsario.ifestarms.base

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velsario.ifestarms.CCApp
import com.velsario.ifestarms.MainActivity
import com.velsario.ifestarms.R
import com.velsario.ifestarms.database.entity.ScheduleEntity
import com.velsario.ifestarms.edit.CalDetailActivity
import com.velsario.ifestarms.event.AddScheduleEvent
import com.velsario.ifestarms.event.BackToFrontEvent
import com.velsario.ifestarms.event.StyleChangeEvent
import com.velsario.ifestarms.interfaces.HomeItemClickListener
import com.velsario.ifestarms.main.CCHistoryActivity
import com.velsario.ifestarms.main.adapter.CCHomeGridAdapter
import com.velsario.ifestarms.main.adapter.CCHomeListAdapter
import com.velsario.ifestarms.main.fragment.AllFragment
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener
import com.yanzhenjie.recyclerview.touch.OnItemMovementListener
import ad.splash.render.AppConfig
import ad.splash.render.BusManager
import ad.splash.render.CountdownFormatter
import ad.splash.render.DateUtils
import ad.splash.render.DbHelper
import ad.splash.render.DensityUtils
import lib.shared.core.util.helper.common.HapticHelper
import ad.splash.render.MmkvHelper
import ad.splash.render.ResourceUtils
import ad.splash.render.RxDisposeUtils
import ad.splash.render.ScheduleTextBuilder
import shared.lib.base.common.core.util.EditCache
import org.greenrobot.eventbus.Subscribe
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.Collections

/**
 * Shows schedules as a list or a two-column grid, with an optional pinned first item in a top
 * card. Subclasses supply startGetData and appBackToFront.
 */
abstract class BaseScheduleFragment : BaseFragment() {

    /**
     * The entity shown in the top card, or null. openDetail and onTopViewClick put it ahead of
     * mData so the full list matches what the user sees.
     */
    private var topSchedule: ScheduleEntity? = null
    /**
     * The top card's live countdown, replaced on every showTopView. It is cancelled in setData and
     * onDestroy so it stops writing into views that were removed.
     */
    private var countDownTimer: CountDownTimer? = null
    private var intervalDisposable: Disposable? = null
    /**
     * Set by onItemMove and cleared on ACTION_UP, so the sort order is written once per drag
     * gesture and only when an item actually moved.
     */
    private var hasGridMoveItem = false
    private var hasListMoveItem = false
    @JvmField protected var btfDispose: Disposable? = null
    @JvmField protected var startGetDataDispose: Disposable? = null
    /**
     * True when setData ran while the fragment was not resumed. onResume and onHiddenChanged then
     * copy mTempData into mData, push it to the adapters and reset this flag.
     */
    private var needDealTempData = false
    private var mListAdapter: CCHomeListAdapter? = null
    private var mGridAdapter: CCHomeGridAdapter? = null
    /**
     * The rows below the top card. Adapter positions and the EditCache.taskId search index into
     * this list, not into the caller's full list.
     */
    private var mData: MutableList<ScheduleEntity> = mutableListOf()
    private val mTempData: MutableList<ScheduleEntity> = mutableListOf()

    /**
     * Each adapter gets its own new ArrayList, so drag swaps made on an adapter's data never
     * reorder mData or the other adapter.
     */
    private fun refreshAdapters() {
        mGridAdapter?.setList(ArrayList(mData))
        mListAdapter?.setList(ArrayList(mData))
    }

    /**
     * Replaces the top container's content with a freshly inflated card. On the same day with a
     * set clock time, it shows a live countdown or a greyed passed state. On the same day without
     * a clock time, it shows the today label. On other days, showLevel picks a bare day count or
     * formatted date text.
     */
    private fun showTopView(entity: ScheduleEntity) {
        vContainerTop().removeAllViews()
        val topView = LayoutInflater.from(mActivity).inflate(R.layout.cc_home_top, null)
        vContainerTop().addView(topView)
        topSchedule = entity

        var days = 0
        try {
            // If the day count throws, days stays 0 and the card is drawn through the same-day
            // branch.
            days = DateUtils.daysBetweenMillis(System.currentTimeMillis(), entity.todoDate)
        } catch (ignored: Exception) {
        }

        // Negative days means the date is behind now. For example, -3 gives isPast true and a
        // title built with the absolute value 3.
        val isPast = days < 0
        val todayText = topView.findViewById<TextView>(R.id.tv_top_today)
        val outText = topView.findViewById<TextView>(R.id.tv_top_out)
        val countdownText = topView.findViewById<TextView>(R.id.tv_top_cd)
        val titleText = topView.findViewById<TextView>(R.id.tv_top_title)
        val dateText = topView.findViewById<TextView>(R.id.tv_top_date)
        val dayText = topView.findViewById<TextView>(R.id.tv_top_day)
        val valueText = topView.findViewById<TextView>(R.id.tv_top_value)

        if (days == 0) {
            val clockTime = entity.clockTime
            // A clockTime of 0 or less means no time of day is set, so only the today label is
            // shown.
            if (clockTime > 0) {
                val targetTime = DateUtils.combineDateAndTime(entity.todoDate, clockTime)
                if (targetTime > System.currentTimeMillis()) {
                    todayText.visibility = View.GONE
                    outText.visibility = View.GONE
                    countdownText.visibility = View.VISIBLE
                    titleText.text = ScheduleTextBuilder.formatTitle(entity.title)
                    // Worked example: a target of 15:30 with the time now 15:00 gives 1,800,000
                    // ms, which is also the length of the timer.
                    val remainingMs = targetTime - System.currentTimeMillis()
                    countdownText.text = CountdownFormatter.formatCountdownHtml(remainingMs)
                    // setData cancels any earlier timer before calling this, so only one timer
                    // drives the card.
                    countDownTimer = TopCountDownTimer(countdownText, todayText, outText, titleText, entity, dateText, remainingMs)
                    countDownTimer!!.start()
                } else {
                    todayText.visibility = View.GONE
                    outText.visibility = View.VISIBLE
                    countdownText.visibility = View.GONE
                    titleText.text = entity.title
                    titleText.setTextColor(ResourceUtils.getColor(R.color.cc_color_999999))
                    dateText.setTextColor(ResourceUtils.getColor(R.color.cc_color_999999))
                }
            } else {
                todayText.visibility = View.VISIBLE
                outText.visibility = View.GONE
                countdownText.visibility = View.GONE
                titleText.text = ScheduleTextBuilder.formatTitle(entity, isPast, Math.abs(days).toLong())
            }
            dayText.visibility = View.GONE
            valueText.visibility = View.GONE
        } else {
            // A null showLevel falls back to UNIT_TODAY, which shows the raw day number in
            // valueText.
            var level = CountdownFormatter.UNIT_TODAY
            if (entity.showLevel != null) {
                level = entity.showLevel!!
            }
            if (level == CountdownFormatter.UNIT_TODAY) {
                valueText.visibility = View.VISIBLE
                countdownText.visibility = View.GONE
                dayText.visibility = View.VISIBLE
            } else {
                valueText.visibility = View.GONE
                countdownText.visibility = View.VISIBLE
                dayText.visibility = View.GONE
                val now = System.currentTimeMillis()
                // The two times are ordered so the span is measured forwards whether the date lies
                // before or after now.
                val earlier = minOf(entity.todoDate, now)
                val later = maxOf(entity.todoDate, now)
                countdownText.text = CountdownFormatter.buildPlainDateText(earlier, later, Math.abs(days).toLong(), level).text
            }
            todayText.visibility = View.GONE
            outText.visibility = View.GONE
            titleText.text = ScheduleTextBuilder.formatTitle(entity, isPast, Math.abs(days).toLong())
        }

        // Set in every branch, even when valueText is hidden.
        valueText.text = Math.abs(days).toString()
        dateText.setText(entity.showDate)
    }

    /**
     * Clears the timer, the top entity and mData before looking at the new list. A null or empty
     * list therefore leaves nothing stale behind.
     */
    fun setData(list: List<ScheduleEntity>?) {
        val data = list?.toMutableList()
        countDownTimer?.cancel()
        topSchedule = null
        mData.clear()
        RxDisposeUtils.dispose(intervalDisposable)
        if (data != null && data.isNotEmpty()) {
            // CCHistoryActivity never gets a top card. There the first item stays in the rows and
            // topSchedule remains null.
            if (mActivity !is CCHistoryActivity) {
                // a pinned first item is shown in the top view instead of the list
                val first = data[0]
                if (first.isTop()) {
                    vContainerTop().visibility = View.VISIBLE
                    // Removing the first item makes each row position one less than its index in
                    // the full list. openDetail adds the 1 back.
                    data.removeAt(0)
                    showTopView(first)
                } else {
                    vContainerTop().visibility = View.GONE
                }
            } else {
                vContainerTop().visibility = View.GONE
            }

            // mData takes the copy made by toMutableList, not the caller's list itself.
            mData = data
            vEmptyView().visibility = View.GONE
            // Adapters are only refreshed while resumed. Otherwise the rows are staged for
            // onResume or onHiddenChanged.
            if (isResumed) {
                refreshAdapters()
                scrollToTarget()
            } else {
                mTempData.clear()
                mTempData.addAll(mData)
                needDealTempData = true
            }
            // Shows the recycler for the stored style again, undoing the GONE set by an earlier
            // empty list.
            refreshStyle(false)
        } else {
            vContainerTop().visibility = View.GONE
            // Only AllFragment under MainActivity also pushes the now-empty mData to the adapters.
            // Elsewhere only visibility changes and the adapters are not updated.
            if (mActivity is MainActivity && this is AllFragment) {
                vRecyclerList().visibility = View.GONE
                vRecyclerGrid().visibility = View.GONE
                vEmptyView().visibility = View.VISIBLE
                if (this@BaseScheduleFragment.isResumed) {
                    refreshAdapters()
                } else {
                    mTempData.clear()
                    mTempData.addAll(mData)
                    needDealTempData = true
                }
            } else {
                vRecyclerList().visibility = View.GONE
                vRecyclerGrid().visibility = View.GONE
                vEmptyView().visibility = View.VISIBLE
            }
        }
    }

    /**
     * Style 0 shows the list and any other value shows the grid. With post true it also broadcasts
     * StyleChangeEvent. This class answers that event with refreshStyle(false), so its own handler
     * does not post again.
     */
    private fun refreshStyle(post: Boolean) {
        val style = MmkvHelper.getIntFromDefaultOr(AppConfig.Cache.homeStyle, 0)
        if (style == 0) {
            vRecyclerList().visibility = View.VISIBLE
            vRecyclerGrid().visibility = View.GONE
        } else {
            vRecyclerList().visibility = View.GONE
            vRecyclerGrid().visibility = View.VISIBLE
        }
        if (post) {
            BusManager.getInstance().post(StyleChangeEvent())
        }
    }

    /**
     * Finds the row whose taskId equals EditCache.taskId, scrolls both recyclers to it and later
     * flags it for animation. The id is then cleared whether or not a match was found, so this
     * runs once per edit. If an exception is swallowed before the clear, the id stays set for the
     * next call.
     */
    private fun scrollToTarget() {
        try {
            if (EditCache.taskId.isNullOrEmpty()) return
            val size = mData.size
            if (size > 0) {
                for (i in 0 until size) {
                    if (EditCache.taskId == mData[i].taskId) {
                        vRecyclerList().smoothScrollToPosition(i)
                        vRecyclerGrid().smoothScrollToPosition(i)
                        val delayPos = i
                        // The 500 ms delay gives the smooth scroll time before playItemAnimation
                        // rebinds the row.
                        CCApp.mainHandler.postDelayed({ playItemAnimation(delayPos) }, 500)
                        break
                    }
                }
            }
            EditCache.taskId = ""
        } catch (ignored: Exception) {
        }
    }

    abstract fun startGetData()
    abstract fun appBackToFront()

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Picks the visible recycler before the adapters exist, so the right container shows from
        // the first frame.
        refreshStyle(false)

        view.findViewById<View>(R.id.iv_add_go)?.setOnClickListener { onAddClick(it) }

        // Both adapters report positions into mData through openDetail.
        mListAdapter = CCHomeListAdapter(vRecyclerList(), mActivity as BaseActivity, object : HomeItemClickListener {
            override fun onItemClick(position: Int) {
                openDetail(position)
            }
        })

        mGridAdapter = CCHomeGridAdapter(mActivity as BaseActivity, object : HomeItemClickListener {
            override fun onItemClick(position: Int) {
                openDetail(position)
            }
        })

        val footView = View(CCApp.instance)
        // An 80 dp blank footer, tagged so FootDragListener can refuse to drag it.
        val height = DensityUtils.dpToPx(80f)
        footView.layoutParams = ViewGroup.LayoutParams(-1, height)
        footView.tag = "foot"
        vRecyclerList().addFooterView(footView)
        vRecyclerList().setOnItemMovementListener(FootDragListener("foot"))
        vRecyclerList().layoutManager = LinearLayoutManager(activity)
        vRecyclerList().itemAnimator = null
        vRecyclerGrid().layoutManager = GridLayoutManager(activity, 2)
        vRecyclerGrid().itemAnimator = null
        // Only the grid gets the state listener, so only grid drags trigger the vibration in
        // onItemStateChanged.
        vRecyclerGrid().setOnItemStateChangedListener { viewHolder, actionState -> onItemStateChanged(viewHolder, actionState) }
        vRecyclerGrid().setAdapter(mGridAdapter)
        vRecyclerList().setAdapter(mListAdapter)

        // Only AllFragment enables long-press reordering and persists the new order.
        if (this is AllFragment) {
            vRecyclerGrid().setLongPressDragEnabled(true)
            vRecyclerList().setLongPressDragEnabled(true)
            vRecyclerGrid().setOnTouchListener { v, event -> onGridTouch(v, event) }
            vRecyclerGrid().setOnItemMoveListener(object : OnItemMoveListener {
                override fun onItemMove(srcHolder: RecyclerView.ViewHolder, targetHolder: RecyclerView.ViewHolder): Boolean {
                    try {
                        val gridData = mGridAdapter!!.data
                        val srcPos = srcHolder.adapterPosition
                        val targetPos = targetHolder.adapterPosition
                        // Swaps inside the adapter's own data, which is a copy, so mData keeps its
                        // order.
                        moveItem(gridData, srcPos, targetPos)
                        mGridAdapter!!.notifyItemMoved(srcPos, targetPos)
                        hasGridMoveItem = true
                        // Records in storage that the user has reordered at least once.
                        MmkvHelper.putBooleanToDefault(AppConfig.Cache.homeHasDrag, true)
                        return true
                    } catch (ignored: Exception) {
                        return false
                    }
                }

                override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder) {}
            })

            // The touch listeners return false, so the recycler still handles every event,
            // including the drag itself.
            vRecyclerList().setOnTouchListener { v, event -> onListTouch(v, event) }
            vRecyclerList().setOnItemMoveListener(object : OnItemMoveListener {
                override fun onItemMove(srcHolder: RecyclerView.ViewHolder, targetHolder: RecyclerView.ViewHolder): Boolean {
                    try {
                        val listData = mListAdapter!!.data
                        val srcPos = srcHolder.adapterPosition
                        val targetPos = targetHolder.adapterPosition
                        moveItem(listData, srcPos, targetPos)
                        mListAdapter!!.notifyItemMoved(srcPos, targetPos)
                        hasListMoveItem = true
                        MmkvHelper.putBooleanToDefault(AppConfig.Cache.homeHasDrag, true)
                        return true
                    } catch (ignored: Exception) {
                        return false
                    }
                }

                override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder) {}
            })
        }

        vContainerTop().setOnClickListener { v -> onTopViewClick(v) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer and subscriptions and leaves the bus, matching the register call in
        // onCreate.
        countDownTimer?.cancel()
        RxDisposeUtils.dispose(intervalDisposable)
        RxDisposeUtils.dispose(startGetDataDispose)
        BusManager.getInstance().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BusManager.getInstance().register(this)
    }

    /**
     * When the fragment becomes visible, staged data is applied as in onResume. Otherwise the
     * current mData is pushed again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if (needDealTempData) {
                mData.clear()
                mData.addAll(mTempData)
                refreshAdapters()
                mTempData.clear()
                needDealTempData = false
                scrollToTarget()
            } else {
                refreshAdapters()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // startGetData runs on every resume, before any staged data is applied.
        startGetData()
        if (needDealTempData) {
            mData.clear()
            mData.addAll(mTempData)
            refreshAdapters()
            mTempData.clear()
            needDealTempData = false
            scrollToTarget()
        }
    }

    @Subscribe
    fun onBackToFront(event: BackToFrontEvent?) {
        appBackToFront()
    }

    @Subscribe
    fun onStyleChangeEvent(event: StyleChangeEvent?) {
        refreshStyle(false)
    }

    open fun onBeforeLoad() {}

    /**
     * Builds the full list, with the top entity first, and converts the row position into an index
     * within it. For example, with a top card, tapping row 2 opens index 3. In CCHistoryActivity
     * topSchedule is always null, so the raw position already matches.
     */
    fun openDetail(position: Int) {
        val list = ArrayList<ScheduleEntity>()
        topSchedule?.let { list.add(it) }
        if (mData.size > 0) list.addAll(mData)
        val idx = if (topSchedule == null) position else position + 1
        if (mActivity !is CCHistoryActivity) {
            CalDetailActivity.start(mActivity, list, idx)
        } else {
            CalDetailActivity.start(mActivity, list, position, 0)
        }
    }

    /**
     * These lookups use view!!, so they throw when the view does not exist, before onCreateView or
     * after the view is destroyed.
     */
    private fun vRecyclerList() = view!!.findViewById<SwipeRecyclerView>(R.id.date_card_small_list)
    private fun vRecyclerGrid() = view!!.findViewById<SwipeRecyclerView>(R.id.date_card_grid)
    private fun vContainerTop() = view!!.findViewById<FrameLayout>(R.id.top_layout_container)
    private fun vEmptyView() = view!!.findViewById<LinearLayout>(R.id.empty_view)

    fun getBtfDispose(): Disposable? = btfDispose
    fun setBtfDispose(disposable: Disposable?) { btfDispose = disposable }
    fun getStartGetDataDispose(): Disposable? = startGetDataDispose
    fun setStartGetDataDispose(disposable: Disposable?) { startGetDataDispose = disposable }

    private fun onAddClick(view: View) {
        BusManager.getInstance().post(AddScheduleEvent())
    }

    private fun onItemStateChanged(holder: RecyclerView.ViewHolder, state: Int) {
        // 2 is ItemTouchHelper's drag state, so the vibration fires when a drag begins.
        if (state == 2) {
            HapticHelper.vibrate()
        }
    }

    /**
     * Moves the item at srcPos to targetPos. Shifting one step at a time keeps the items in between
     * in order, matching notifyItemMoved. For example, moving 0 to 3 in [A,B,C,D] gives [B,C,D,A].
     */
    private fun moveItem(data: MutableList<*>, srcPos: Int, targetPos: Int) {
        if (srcPos < targetPos) {
            for (i in srcPos until targetPos) {
                Collections.swap(data, i, i + 1)
            }
        } else {
            // Moving upwards swaps downwards one step at a time. For example, moving 3 to 0 in
            // [A,B,C,D] gives [D,A,B,C].
            for (i in srcPos downTo targetPos + 1) {
                Collections.swap(data, i, i - 1)
            }
        }
    }

    /**
     * On finger lift after a grid move, it ends the haptic effect and writes the adapter's current
     * order. Three items get sorts 3, 2 and 1.
     */
    private fun onGridTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == android.view.MotionEvent.ACTION_UP && hasGridMoveItem) {
            HapticHelper.release()
            hasGridMoveItem = false
            val adapter = mGridAdapter!!
            val data = adapter.data
            val size = data.size
            val ids = ArrayList<String>()
            val sorts = ArrayList<Int>()
            // earlier items get a higher sort value
            if (size > 0) {
                for (i in 0 until size) {
                    ids.add(data[i].groupId)
                    sorts.add(size - i)
                }
            }
            DbHelper.getInstance().updateGroupSort(ids, sorts)
        }
        return false
    }

    /**
     * Does the same as onGridTouch for the list. For example, four rows in the order [B,C,D,A]
     * write the pairs B→4, C→3, D→2 and A→1 by groupId.
     */
    private fun onListTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == android.view.MotionEvent.ACTION_UP && hasListMoveItem) {
            hasListMoveItem = false
            HapticHelper.release()
            val adapter = mListAdapter!!
            val data = adapter.data
            val size = data.size
            val ids = ArrayList<String>()
            val sorts = ArrayList<Int>()
            if (size > 0) {
                for (i in 0 until size) {
                    ids.add(data[i].groupId)
                    sorts.add(size - i)
                }
            }
            DbHelper.getInstance().updateGroupSort(ids, sorts)
        }
        return false
    }

    /**
     * Always opens index 0, which is the top entity. The container is only visible when setData
     * found a top item.
     */
    private fun onTopViewClick(v: View) {
        val list = ArrayList<ScheduleEntity>()
        topSchedule?.let { list.add(it) }
        if (mData.size > 0) list.addAll(mData)
        CalDetailActivity.start(mActivity, list, 0)
    }

    /**
     * Uses the adapter for the stored style. pos comes from mData, so it can point at a different
     * row once the adapter has been reordered by a drag.
     */
    private fun playItemAnimation(pos: Int) {
        if (MmkvHelper.getIntFromDefaultOr(AppConfig.Cache.homeStyle, 0) == 0) {
            val adapter = mListAdapter!!
            val item = adapter.getItem(pos)
            item.showAnimation = true
            adapter.notifyItemChanged(pos)
        } else {
            val adapter = mGridAdapter!!
            val item = adapter.getItem(pos)
            item.showAnimation = true
            adapter.notifyItemChanged(pos)
        }
    }

    /**
     * Blocks dragging the tagged footer and turns off swiping for every row.
     */
    class FootDragListener(private val footTag: String) : OnItemMovementListener {

        override fun onDragFlags(recyclerView: RecyclerView?, targetViewHolder: RecyclerView.ViewHolder?): Int {
            // 15 combines the ItemTouchHelper UP, DOWN, LEFT and RIGHT bits (1, 2, 4 and 8),
            // allowing drag in all four directions.
            val flag = 15
            // the footer view can't be dragged
            if (targetViewHolder != null && targetViewHolder.itemView != null && footTag.equals(targetViewHolder.itemView.tag))
                return 0
            return flag
        }

        override fun onSwipeFlags(recyclerView: RecyclerView?, targetViewHolder: RecyclerView.ViewHolder?): Int = 0
    }

    /**
     * Updates the top card's countdown text once per second. When it ends, it switches the card to
     * the same greyed passed state that showTopView uses when the clock time has already gone by.
     */
    class TopCountDownTimer(
        private val countdownView: TextView,
        private val todayView: TextView,
        private val outView: TextView,
        private val titleView: TextView,
        private val entity: ScheduleEntity,
        private val dateView: TextView,
        millis: Long
    ) : CountDownTimer(millis, 1000) {

        override fun onTick(millisUntilFinished: Long) {
            countdownView?.text = CountdownFormatter.formatCountdownHtml(millisUntilFinished)
        }

        /**
         * Matches the passed branch in showTopView: it hides the countdown and today views, shows
         * the out label, and greys the title and date.
         */
        override fun onFinish() {
            todayView.visibility = View.GONE
            outView.visibility = View.VISIBLE
            countdownView.visibility = View.GONE
            titleView.text = entity.title
            titleView.setTextColor(ResourceUtils.getColor(R.color.cc_color_999999))
            dateView.setTextColor(ResourceUtils.getColor(R.color.cc_color_999999))
        }
    }
}
