/*
 * Shows schedule entries from the launch arguments in a pager that cannot be swiped, starting at a
 * given position, with edit and delete buttons that act on the entry on screen. onViewInitialized
 * relies on onHandleArguments having already filled schedules and currentPos, and the page
 * callback keeps currentPos matched to the visible page. Deletion runs on an IO thread and then
 * posts an EditEvent. The activity also receives EditEvent on the bus, which either drops the
 * current entry and closes or replaces it and rebuilds the pager.
 */
package com.velsario.ifestarms.edit

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.velsario.ifestarms.R
import com.velsario.ifestarms.base.BaseActivity
import com.velsario.ifestarms.database.entity.ScheduleEntity
import com.velsario.ifestarms.dialog.CalTwoButtonDialog
import com.velsario.ifestarms.event.EditEvent
import ad.splash.render.AccountUtils
import ad.splash.render.BusManager
import ad.splash.render.AppConfig
import ad.splash.render.EventRouter
import shared.lib.base.common.core.util.EditCache
import ad.splash.render.StatusBarUtils
import org.greenrobot.eventbus.Subscribe
import ad.splash.render.ToastUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.ThreadMode

class CalDetailActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context?, data: ArrayList<ScheduleEntity>, pos: Int, from: Int = 0) {
            EventRouter.openDetail(context, data, pos, from)
        }
    }

    private var adapter: DetailFragmentPagerAdapter? = null
    private val fragments = mutableListOf<CalDetailFragment>()
    private var schedules: ArrayList<ScheduleEntity>? = null
    /**
     * Index into both schedules and fragments of the page on screen. It comes first from the
     * arguments, then from onPageSelected.
     */
    private var currentPos = 0

    override fun provideContentView(): Int {
        return R.layout.cc_activity_detail
    }

    override fun onViewInitialized() {
        StatusBarUtils.fitStatusBar(findViewById(R.id.status_bar))
        // With no entries there is nothing to page through, so the activity closes. The button
        // listeners below are still attached.
        if (schedules.isNullOrEmpty()) {
            finish()
        } else {
            setupPager()
        }
        findViewById<ImageView>(R.id.iv_edit).setOnClickListener {
            // Edit opens only when currentPos is inside the list, so a stale index does nothing
            // instead of throwing.
            schedules?.takeIf { currentPos < it.size }?.let { s ->
                CalEditActivity.start(this@CalDetailActivity, s[currentPos], null, -1)
            }
        }
        findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            CalTwoButtonDialog.create(this@CalDetailActivity).setConfirmText("确定").setCancelText("取消") .setContentText("确认要删除该事项？")
                .setClickListener(object : CalTwoButtonDialog.ClickListener {
                    override fun onConfirm(dialog: CalTwoButtonDialog?) {
                        showLoadingDialog("删除中...")
                        val observable = Observable.create(object : ObservableOnSubscribe<String> {
                            override fun subscribe(emitter: ObservableEmitter<String>) {
                                val userId = AccountUtils.getUserId()
                                // The entry is read when the work runs on the IO thread, so it is
                                // the page current at that moment. The list is assumed to be set.
                                val entity = schedules!![currentPos]
                                val groupId = entity.groupId
                                // Removing an entry marked top also resets the shared
                                // EditCache.isTop flag.
                                if (entity.isTop()) EditCache.isTop = false
                                // The removal is keyed by user id and the entry's groupId, not by
                                // this single entity.
                                CalEditFragment.deleteAllOldData(userId, groupId)
                                emitter.onNext("")
                                emitter.onComplete()
                            }
                        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                            .compose(bindToLifecycle())
                        observable.subscribe({
                            dismissLoadingDialog()
                            ToastUtils.show("删除成功")
                            // onDelEvent below receives this event. An event whose entity is null
                            // removes the current entry and finishes.
                            BusManager.getInstance().post(EditEvent())
                        }, {
                            dismissLoadingDialog()
                            ToastUtils.show("删除失败，请重试")
                        })
                    }

                    override fun onCancel(dialog: CalTwoButtonDialog?) {}
                }).show()
        }

    }

    fun setupPager() {
        // Clearing first stops a rebuild after an edit from adding duplicate pages. Fragments are
        // built in list order, so page index equals list index.
        fragments.clear()
        schedules!!.forEach { s -> fragments.add(CalDetailFragment.FACTORY.newInstance(s)) }
        adapter = DetailFragmentPagerAdapter(this, fragments)
        val vpHome = findViewById<ViewPager2>(R.id.vp_days)
        vpHome.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                currentPos = position
                schedules?.let { list ->
                    val data = list[currentPos]
                    val isLocal = data.isLocalCreated
                    // Locally created entries hide both delete and edit, and all others show both.
                    findViewById<ImageView>(R.id.iv_delete).visibility = if (isLocal) View.GONE else View.VISIBLE
                    findViewById<ImageView>(R.id.iv_edit).visibility = if (!isLocal) View.VISIBLE else View.GONE
                }
            }
        })
        // Swiping is off, so the page changes only through setCurrentItem.
        vpHome.setUserInputEnabled(false)
        vpHome.setAdapter(adapter)
        vpHome.setCurrentItem(currentPos, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity is registered here and unregistered in onDestroy, so bus events reach it
        // only while it exists.
        BusManager.getInstance().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDelEvent(event: EditEvent) {
        // For example, with three entries and currentPos 1, a deletion removes index 1 and closes.
        // An edit instead replaces index 1 and rebuilds, reopening at page 1.
        if (event.entity == null) {
            schedules?.removeAt(currentPos)
            finish()
        } else {
            schedules?.set(currentPos, event.entity)
            setupPager()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        BusManager.getInstance().unregister(this)
    }

    override fun onHandleArguments(args: Bundle) {
        super.onHandleArguments(args)
        // The position defaults to 0 when the argument is absent.
        currentPos = args.getInt(AppConfig.Params.bundleDefaultPos, 0)
        schedules = args.getParcelableArrayList(AppConfig.Params.bundleDayData)
    }

    override fun performDataRequest() {
    }
}
