/*
 * Create-or-edit screen for one schedule entry. The arguments fill a ScheduleEntity: either the
 * one passed in, or a new one seeded with a day-start date, tag, day mark and title. The date
 * picker, reminder clock picker and repeat dialog write straight back into that entity and
 * mRepeatRule. Saving runs on an io thread. A new entry goes through createNewGroup and then
 * createScheduleData. An edit either updates the record, schedule rows and system calendar events
 * in place, or, after a confirm dialog, deletes the whole group and rebuilds it under a new group
 * id. The old* fields snapshot the entity at load so the save path can see what changed.
 */
package com.velsario.ifestarms.edit

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.bigkoo.pickerview.view.TimePickerView
import com.contrarywind.view.WheelView
import com.velsario.ifestarms.CCApp
import com.velsario.ifestarms.R
import com.velsario.ifestarms.base.BaseFragment
import com.velsario.ifestarms.database.entity.RecordEntity
import com.velsario.ifestarms.database.entity.ScheduleEntity
import com.velsario.ifestarms.db.CalenderEvent
import com.velsario.ifestarms.dialog.CCCalendarPermissionDialog
import com.velsario.ifestarms.dialog.CalRepeatRuleDialog
import com.velsario.ifestarms.dialog.CalTwoButtonDialog
import com.velsario.ifestarms.edit.interfaces.ITimePick
import com.velsario.ifestarms.event.EditEvent
import com.velsario.ifestarms.main.entity.CalenderEntity
import com.velsario.ifestarms.model.RepeatRule
import ad.splash.render.AccountUtils
import ad.splash.render.ActivityUtils
import ad.splash.render.AppConfig
import ad.splash.render.BatchBackUpHelper
import ad.splash.render.BusManager
import shared.lib.base.common.core.util.CalendarEventUtil
import ad.splash.render.CalendarPickerLayoutListener
import ad.splash.render.CalendarUtils
import shared.lib.base.common.core.util.ClockPickerLayoutListener
import ad.splash.render.DateUtils
import ad.splash.render.DbHelper
import shared.lib.base.common.core.util.EditCache
import ad.splash.render.IdUtils
import ad.splash.render.JsonStore
import shared.lib.base.common.core.util.LunarPickerBuilder
import ad.splash.render.MmkvHelper
import shared.lib.base.common.core.util.PermissionCallback
import shared.lib.base.common.core.util.PermissionConstants
import shared.lib.base.common.core.util.PermissionRequester
import ad.splash.render.PermissionUtil
import shared.lib.base.common.core.util.RepeatRuleUtils
import ad.splash.render.ResourceUtils
import ad.splash.render.ToastUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar

class CalEditFragment : BaseFragment(), ITimePick {
    private var mResultEntity: ScheduleEntity? = null //新创建或者编辑的日程
    private var mRepeatRule: RepeatRule? = null //重复规则
    private var oldTitle: String? = "" //保存旧的事项标题，旧的事项名称
    private var oldStartTime: Long = 0 //旧的开始时间
    private var oldClockTime: Long = 0 //保存提醒事项的提醒时间，旧的提醒时间
    private var oldRepeatRule: String? = "" //旧的重复规则，重复日程才有
    private var oldIsTop: Int = 0 //是否置顶，0：否、1：是
    private var oldIsLunar: Int = 0 //是否农历时间，0：否、1：是

    /**
     * Default date from the arguments; null means the current time is used when seeding a new
     * entity.
     */
    private var mDefaultTime: Long? = null
    /**
     * Stays -1 when no tag was given, which leaves the new entity's own default tag in place.
     */
    private var mDefaultTag: Int = -1
    private var mDefTitle: String? = ""
    private var mDayMark: String? = ""
    private var timePickerView: TimePickerView? = null
    /**
     * Built once, on the first granted permission callback, and reused afterwards.
     */
    private var clockPickerView: TimePickerView? = null
    /**
     * True only when an entity came in through the arguments; it chooses titles, buttons, the save
     * path and the dragSort rule.
     */
    private var isEdited = false

    companion object {
        /**
         * The bundle keys must match those read in onHandleArguments; defaultTime is stored as a
         * Serializable so that a null value survives the round trip.
         */
        fun newInstance(entity: ScheduleEntity?, defaultTime: Long? = null, defaultTag: Int, title: String?, dayMark: String?): CalEditFragment {
            val fragment = CalEditFragment()
            val bundle = Bundle()
            bundle.putParcelable("bundle_schedule_entity", entity)
            bundle.putSerializable("bundle_schedule_default_time", defaultTime)
            bundle.putInt("bundle_schedule_default_tag", defaultTag)
            bundle.putString("bundle_schedule_title", title)
            bundle.putString("bundle_schedule_day_mark", dayMark)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Removes a whole group. System calendar events are deleted only when both calendar
         * permissions are held, but schedule and record rows are always deleted. It runs on the
         * caller's thread, and in this class it is only called inside io-thread observables.
         */
        fun deleteAllOldData(userId: String, groupId: String) {
            if (PermissionUtil.checkPermissions(CCApp.instance, Manifest.permission.READ_CALENDAR,Manifest.permission.WRITE_CALENDAR)) {
                val calendarIds = DbHelper.getInstance().queryEventIds(userId, groupId)
                if(calendarIds != null && calendarIds.isNotEmpty()){
                    for (id in calendarIds){
                        CalendarEventUtil.deleteEvent(id.toString())
                    }
                }
            }
            DbHelper.getInstance().deleteSchedules(userId, groupId)
            DbHelper.getInstance().deleteRecords(userId, groupId)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.cc_fragment_edit
    }

    override fun onHandleArguments(extras: Bundle) {
        super.onHandleArguments(extras)
        mResultEntity = extras.getParcelable("bundle_schedule_entity")
        mDefaultTime = extras.getSerializable("bundle_schedule_default_time") as Long?
        mDefaultTag = extras.getInt("bundle_schedule_default_tag", -1)
        mDefTitle = extras.getString("bundle_schedule_title", "")
        mDayMark = extras.getString("bundle_schedule_day_mark", "")
        // Decided before the null entity is replaced below, so a seeded new entity still counts as
        // a creation.
        isEdited = mResultEntity != null
        if(mResultEntity != null){
            oldTitle = mResultEntity!!.title
            oldStartTime = mResultEntity!!.startTime
            oldClockTime = mResultEntity!!.clockTime
            // oldRepeatRule keeps its "" default when the entity has no rule, so the save path
            // reads "no previous rule".
            if(!mResultEntity!!.repeatRule.isNullOrEmpty()){
                oldRepeatRule = mResultEntity!!.repeatRule
            }
            oldIsTop = mResultEntity!!.isTop
            oldIsLunar = mResultEntity!!.isLunar
        }
        if (mResultEntity == null) {
            mResultEntity = ScheduleEntity()
            val defaultDate = mDefaultTime ?: System.currentTimeMillis()
            val defaultTime = DateUtils.getDayStartMillis(defaultDate)
            mResultEntity!!.todoDate = defaultTime
            mResultEntity!!.startTime = defaultTime
            // The check is > -1, so tag 0 is applied; only the -1 sentinel is skipped.
            if(mDefaultTag > -1){
                mResultEntity!!.tag = mDefaultTag
            }
            if(!mDayMark.isNullOrEmpty()){
                mResultEntity!!.dayMark = mDayMark
            }
            if(!mDefTitle.isNullOrEmpty()){
                mResultEntity!!.title = mDefTitle
            }
        }
        if (!mResultEntity!!.repeatRule.isNullOrEmpty()) {
            // This parsed copy is the one the pickers re-anchor and the save path compares and
            // stores.
            mRepeatRule = JsonStore.fromJson(mResultEntity!!.repeatRule, RepeatRule::class.java)
        }
    }

    /**
     * Denial only shows a toast. Grant lazily builds the clock picker, whose callback stores the
     * picked hour and minute as clockTime and updates the label.
     */
    private fun requestCalendarPermission() {
        PermissionRequester.of(hostActivity, PermissionConstants.Group.ReadWriterCalendarPermission)
            .request(object : PermissionCallback {
                override fun onDenied(denied: List<String>?, neverAsk: List<String>?) {
                    ToastUtils.show("无日历权限，无法添加提醒")
                }

                override fun onGranted(granted: List<String>?) {
                    if (clockPickerView == null) {
                        clockPickerView = LunarPickerBuilder(hostActivity, { date, v ->
                            val cal = Calendar.getInstance()
                            cal.timeInMillis = date.time
                            // Seconds are cleared so the stored clock time is a whole minute.
                            cal.set(Calendar.SECOND, 0)
                            mResultEntity!!.clockTime = cal.timeInMillis
                            requireView().findViewById<TextView>(R.id.tv_clock_time).text = DateUtils.formatHourMinute(mResultEntity!!.clockTime)
                            clockPickerView!!.dismiss()
                        })
                            .setLayoutRes(R.layout.pickerview_custom_lunar, ClockPickerLayoutListener(this@CalEditFragment))
                            .setType(booleanArrayOf(false, false, false, true, true, false))
                            .setCyclic(false)
                            .setDividerColor(ResourceUtils.getColor(R.color.cc_line_color))
                            .setTextColorCenter(ResourceUtils.getColor(R.color.cc_main_color))
                            .setTextColorOut(ResourceUtils.getColor(R.color.cc_color_999999))
                            .setLineSpacingMultiplier(2.8f)
                            .setBgColor(Color.WHITE)
                            .setItemVisibleCount(5)
                            .setContentTextSize(16)
                            .setAlphaGradient(true)
                            .setCenterLabel(false)
                            .setDividerType(WheelView.DividerType.FILL)
                            .setDialog(false)
                            .build(true)
                    }
                    clockPickerView!!.show()
                }
            })
    }

    /**
     * ITimePick callback. A clockTime of 0 is what the save paths read as "no reminder": no event
     * is added, and on edit existing system events are deleted.
     */
    override fun clearClock() {
        mResultEntity!!.clockTime = 0L
        requireView().findViewById<TextView>(R.id.tv_clock_time).text = "无提醒"
    }

    /**
     * ClockPickerLayoutListener and CalendarPickerLayoutListener receive this fragment; these
     * getters give them the current picker instances.
     */
    override fun getClockTimePicker(): TimePickerView? {
        return clockPickerView
    }

    override fun getDatePicker(): TimePickerView? {
        return timePickerView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset on every view creation; the save click sets it from the entity, and delete clears
        // it for a top entry.
        EditCache.isTop = false //重置为false
        requireView().findViewById<TextView>(R.id.tv_title).text = if(isEdited) "编辑事项" else "创建事项"
        requireView().findViewById<EditText>(R.id.text_input).setText(mResultEntity!!.title) //显示待办名称
        if (!isEdited) {
            // A new entry has nothing to delete, so the delete button is hidden.
            requireView().findViewById<TextView>(R.id.tv_delete).visibility = View.GONE //删除
        } else {
            requireView().findViewById<TextView>(R.id.tv_save).setBackgroundResource(R.drawable.cc_edit_btn_save2) //保存
        }
        requireView().findViewById<TextView>(R.id.tv_show_date).text = CalendarUtils.formatDate(mResultEntity!!.startTime, mResultEntity!!.isLunar()) // 显示日期(首次)
        requireView().findViewById<RelativeLayout>(R.id.select_date).setOnClickListener {
            ActivityUtils.hideSoftInput(hostActivity)
            val cal = Calendar.getInstance()
            cal.timeInMillis = mResultEntity!!.todoDate
            val startCal = Calendar.getInstance()
            startCal.set(1900, 0, 1)
            val endCal = Calendar.getInstance()
            endCal.set(2099, 11, 31)
            timePickerView = LunarPickerBuilder(hostActivity, { date, v ->
                mResultEntity!!.isLunar = if (timePickerView!!.isLunarCalendar) 1 else 0
                mResultEntity!!.todoDate = date.time
                mResultEntity!!.startTime = date.time
                requireView().findViewById<TextView>(R.id.tv_show_date).text = CalendarUtils.formatDate(mResultEntity!!.startTime, mResultEntity!!.isLunar())

                val curCal = Calendar.getInstance()
                curCal.timeInMillis = mResultEntity!!.todoDate
                // An existing rule is re-anchored to the new date. With freq 2, picking the 15th
                // sets monthly_num to 15. With freq 3, yearly_date and the lunar flag are copied
                // from the entity. Other freq values are left as they are.
                if (mRepeatRule != null) {
                    if (mRepeatRule!!.getFreq() == 2) {
                        mRepeatRule!!.setMonthly_num(curCal.get(Calendar.DAY_OF_MONTH))
                    } else if (mRepeatRule!!.getFreq() == 3) {
                        mRepeatRule!!.setYearly_date(mResultEntity!!.todoDate)
                        mRepeatRule!!.setLunar(mResultEntity!!.isLunar == 1)
                    }
                    //更新重复日程描述
                    requireView().findViewById<TextView>(R.id.tv_repeat).text = RepeatRuleUtils.getDescription(mRepeatRule!!)
                }
                timePickerView!!.dismiss()
            })
                .setDate(cal)
                .setRangeDate(startCal, endCal)
                .setLayoutRes(R.layout.pickerview_custom_lunar, CalendarPickerLayoutListener(this@CalEditFragment))
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setCyclic(false)
                .setDividerColor(ResourceUtils.getColor(R.color.cc_line_color))
                .setTextColorCenter(ResourceUtils.getColor(R.color.cc_main_color))
                .setTextColorOut(ResourceUtils.getColor(R.color.cc_color_999999))
                .setLineSpacingMultiplier(2.8f)
                .setBgColor(Color.WHITE)
                .setItemVisibleCount(5)
                .setContentTextSize(16)
                .setAlphaGradient(true)
                .setCenterLabel(false)
                .setDividerType(WheelView.DividerType.FILL)
                .setDialog(false)
                .setLunarCalendar(mResultEntity!!.isLunar())
                .build(false)
            timePickerView!!.show()
        }
        //提醒时间
        if (mResultEntity!!.clockTime > 0) {
            requireView().findViewById<TextView>(R.id.tv_clock_time).text = DateUtils.formatHourMinute(mResultEntity!!.clockTime)
        } else {
            requireView().findViewById<TextView>(R.id.tv_clock_time).text = "无提醒"
        }
        requireView().findViewById<RelativeLayout>(R.id.select_clock_time).setOnClickListener {
            ActivityUtils.hideSoftInput(hostActivity)
            // When both calendar permissions are already held, the request is issued directly.
            // Otherwise CCCalendarPermissionDialog is shown first, and the request runs only on
            // its confirm.
            if (PermissionUtil.checkPermissions(hostActivity, Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)) {
                requestCalendarPermission()
            } else {
                val dialog = CCCalendarPermissionDialog(activity)
                dialog.setConfirmListener { requestCalendarPermission() }
                dialog.show()
            }
        }
        //重复日程
        if (mResultEntity!!.repeatRule.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_repeat).text = "无重复"
        } else {
            // The label is built from the stored JSON, the same source mRepeatRule was parsed from
            // in onHandleArguments.
            requireView().findViewById<TextView>(R.id.tv_repeat).text = RepeatRuleUtils.getDescription(JsonStore.fromJson(mResultEntity!!.repeatRule, RepeatRule::class.java))
        }
        requireView().findViewById<RelativeLayout>(R.id.select_repeat).setOnClickListener {
            ActivityUtils.hideSoftInput(hostActivity)
            val startTime = mResultEntity!!.todoDate
            val repeatDialog = CalRepeatRuleDialog(hostActivity, null, startTime)
            repeatDialog.setOnRepeatListener(object : CalRepeatRuleDialog.OnRepeatListener {
                override fun onRepeat(repeatRule: RepeatRule?) {
                    if (repeatRule != null) {
                        if (repeatRule.getFreq() == 2) {
                            val curCal = Calendar.getInstance()
                            curCal.timeInMillis = mResultEntity!!.todoDate
                            repeatRule.setMonthly_num(curCal.get(Calendar.DAY_OF_MONTH))
                        } else if (repeatRule.getFreq() == 3) {
                            repeatRule.setYearly_date(mResultEntity!!.todoDate)
                            repeatRule.setLunar(mResultEntity!!.isLunar == 1)
                        }
                    }
                    mRepeatRule = repeatRule
                    requireView().findViewById<TextView>(R.id.tv_repeat).text = RepeatRuleUtils.getDescription(repeatRule)
                }

                override fun onCancel() {}
            })
            repeatDialog.show()
        }
        requireView().findViewById<TextView>(R.id.tv_save).setOnClickListener {
            // Only an empty string is rejected; a title made only of spaces passes this check.
            if (requireView().findViewById<EditText>(R.id.text_input).getText().toString().length == 0) {
                ToastUtils.show("请输入事项名称")
                return@setOnClickListener
            }
            mResultEntity!!.title = requireView().findViewById<EditText>(R.id.text_input).getText().toString()
            // Records the top state for other screens before either save path runs.
            EditCache.isTop = mResultEntity!!.isTop() // 记录是否置顶
            if (isEdited) {
                //判断是否需要提示
                var show = false
                // The confirm dialog appears when a rule is added to an entry that had none. It
                // also appears, for a previously repeating entry, when the serialized current rule
                // differs from the stored JSON or the start date moved. Removing the rule from a
                // repeating entry counts as a difference, because the stored JSON is non-empty and
                // the current rule is null.
                if (oldRepeatRule.isNullOrEmpty()) {
                    if (mRepeatRule != null) {
                        //修改为重复日程
                        show = true
                    }
                } else {
                    //重复规则或开始时间有变化，弹窗提示
                    if (oldRepeatRule != JsonStore.toJson(mRepeatRule) || oldStartTime != mResultEntity!!.startTime) {
                        show = true
                    }
                }
                if (show) {
                    //显示提示
                    val body = "改动将对所有重复日程生效哦！"
                    // Cancel does nothing, so the user stays on the screen and nothing is saved.
                    CalTwoButtonDialog.create(hostActivity).setConfirmText("确定").setCancelText("取消").setContentText(body).setClickListener(object : CalTwoButtonDialog.ClickListener{
                        override fun onConfirm(dialog: CalTwoButtonDialog?) {
                            showLoadingDialog("保存中...")
                            //非置顶时写入取消置顶标记
                            if (!mResultEntity!!.isTop()) {
                                // When the entry is not top, the whetherCancelTop flag is written
                                // to default MMKV storage before the rebuild.
                                MmkvHelper.putBooleanToDefault(AppConfig.Cache.whetherCancelTop, true)
                            }
                            // Rebuild path: the old group's events, schedules and records are
                            // deleted first, and then a fresh group id is used. createNewGroup
                            // must run before createScheduleData because it sets userId, groupId,
                            // taskId and tag on the entity.
                            Observable.create(object : ObservableOnSubscribe<ScheduleEntity> {
                                override fun subscribe(emitter: ObservableEmitter<ScheduleEntity>) {
                                    val userId = AccountUtils.getUserId()
                                    val oldGroupId = mResultEntity!!.groupId
                                    CalEditFragment.deleteAllOldData(userId, oldGroupId)
                                    val groupId = IdUtils.newGroupId()
                                    //删除旧数据后以新的groupId重新创建
                                    createNewGroup(userId, groupId)
                                    emitter.onNext(createScheduleData())
                                    emitter.onComplete()
                                }
                            })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .compose(bindToLifecycle())
                                .subscribe({ entity ->
                                    hideLoadingDialog()
                                    ToastUtils.show("修改成功")
                                    // The bus event carries the first schedule item of the rebuilt
                                    // group.
                                    val evt = EditEvent()
                                    evt.entity = entity
                                    BusManager.getInstance().post(evt)
                                    hostActivity.finish()
                                }, {
                                    hideLoadingDialog()
                                    ToastUtils.show("修改失败，请重试")
                                })
                        }

                        override fun onCancel(dialog: CalTwoButtonDialog?) {
                        }
                    }).show()
                    // Stops the click here so the in-place save below does not also run; saving
                    // continues only through the dialog.
                    return@setOnClickListener
                }
            }
            showLoadingDialog("保存中...")
            // Handles both the in-place edit and the creation of a new entry.
            Observable.create(ObservableOnSubscribe<String> { emitter ->
                val userId = AccountUtils.getUserId()
                if (isEdited) {
                    //非置顶时写入取消置顶标记
                    if (!mResultEntity!!.isTop()) {
                        MmkvHelper.putBooleanToDefault(AppConfig.Cache.whetherCancelTop, true)
                    }
                    val groupId = mResultEntity!!.groupId
                    val newTitle = mResultEntity!!.title

                    // Only title, clock time, top, lunar and start time are compared; the repeat
                    // rule is not among them. When all five match, "" is emitted and the
                    // subscriber still shows success and finishes, with no EditEvent posted.
                    if(oldTitle == newTitle && oldClockTime == mResultEntity!!.clockTime && oldIsTop ==  mResultEntity!!.isTop
                        && oldIsLunar ==  mResultEntity!!.isLunar && oldStartTime ==  mResultEntity!!.startTime){
                        // 均没有被更改,不保存
                        emitter.onNext("")
                        emitter.onComplete()
                        return@ObservableOnSubscribe
                    }
                    val newClockTime = mResultEntity!!.clockTime
                    val newIsTop = mResultEntity!!.isTop
                    val newIsLunar = mResultEntity!!.isLunar
                    val newStartTime = mResultEntity!!.startTime
                    //原为置顶、现取消置顶
                    if(oldIsTop == 1 && newIsTop == 0){
                        DbHelper.getInstance().cancelGroupTop(groupId)
                    }
                    if(oldIsTop == 0 && newIsTop == 1){
                        DbHelper.getInstance().clearTop()
                        DbHelper.getInstance().clearRecentTop(userId)
                    }
                    // The tag is recomputed from the edited date, clock time and rule, so an entry
                    // can move between tags on edit.
                    val newTag = createTag()
                    DbHelper.getInstance().updateRecord(newTitle, newClockTime,newIsTop,newIsLunar,newStartTime,newTag,userId, groupId)

                    val recordEntity = RecordEntity()
                    recordEntity.groupId = groupId
                    recordEntity.userId = userId
                    recordEntity.startTime = newStartTime
                    recordEntity.isTop = newIsTop
                    recordEntity.isLunar = newIsLunar
                    recordEntity.title = newTitle
                    recordEntity.clockTime = newClockTime
                    recordEntity.tag = newTag
                    // An empty repeatRule in the backup means the entry does not repeat.
                    recordEntity.repeatRule = if(mResultEntity!!.repeatRule.isNullOrEmpty()) "" else mResultEntity!!.repeatRule //如果为空传"",意味着没有重复
                    BatchBackUpHelper.backUp(recordEntity, AppConfig.Action.updateAction)

                    if(mRepeatRule == null){
                        //无重复规则
                        val clockTime = mResultEntity!!.clockTime
                        if(oldClockTime == 0L && clockTime > 0){
                            val entity = CalenderEntity()
                            entity.startTime = DateUtils.combineDateAndTime(mResultEntity!!.todoDate, clockTime)
                            if (entity.startTime > System.currentTimeMillis()) { // 有效时间大于当前时间再添加
                                entity.taskContent = newTitle
                                val newCalId = CalendarEventUtil.addEvent(entity, false)
                                DbHelper.getInstance().updateSchedulesWithEvent(newTitle, clockTime,newIsTop,newIsLunar,newStartTime, newStartTime,newCalId,newTag,userId, groupId)
                            } else {
                                DbHelper.getInstance().updateSchedules(newTitle, clockTime, newIsTop, newIsLunar, newStartTime, newStartTime, newTag, userId, groupId)
                            }
                        } else {
                            DbHelper.getInstance().updateSchedules(newTitle, clockTime, newIsTop, newIsLunar, newStartTime, newStartTime, newTag, userId, groupId)
                        }

                    } else {
                        //有重复的
                        val clockTime = mResultEntity!!.clockTime
                        if(oldClockTime == 0L && clockTime > 0){
                            val calendarEvents = DbHelper.getInstance().querySchedules(userId, groupId)
                            for (item in calendarEvents) {
                                val entity = CalenderEntity()
                                entity.startTime = DateUtils.combineDateAndTime(item.todoDate, clockTime)
                                if (entity.startTime > System.currentTimeMillis()) { // 有效时间大于当前时间再添加
                                    entity.taskContent = newTitle
                                    val newCalId = CalendarEventUtil.addEvent(entity, false)
                                    DbHelper.getInstance().updateRepeatSchedulesWithEvent(newTitle, clockTime,newIsTop,newIsLunar,newCalId,newTag,userId, groupId, item.taskId)
                                }else{
                                    DbHelper.getInstance().updateRepeatSchedules(newTitle, clockTime, newIsTop, newIsLunar, newTag, userId, groupId)
                                }
                            }
                        } else {
                            DbHelper.getInstance().updateRepeatSchedules(newTitle, clockTime, newIsTop, newIsLunar, newTag, userId, groupId)
                        }
                    }

                    // The calendar sync below runs only when both calendar permissions are held.
                    if (PermissionUtil.checkPermissions(CCApp.instance, Manifest.permission.READ_CALENDAR,Manifest.permission.WRITE_CALENDAR)) {
                        //同步更新系统日历中的事项
                        val clockTime = mResultEntity!!.clockTime
                        // The case where the old clock time was 0 and the new one is positive was
                        // handled above, where events were added. This block covers the other
                        // cases. A clock time of 0 deletes existing system events, and any other
                        // value moves them to the new title and time, or adds one to a row that has
                        // none (its earlier time had passed) once its new time is ahead.
                        if(oldClockTime != 0L || clockTime <= 0){
                            val calendarEvents = DbHelper.getInstance().queryCalendarEvents(userId, groupId)
                            for (entity in calendarEvents) {
                                // An eventId of 0 marks a row with no system event.
                                if(entity.eventId != 0L) {
                                    if(clockTime == 0L){
                                        //删除之前
                                        CalendarEventUtil.deleteEvent(entity.eventId.toString())
                                    } else {
                                        val event = CalenderEvent()
                                        event.setTaskContent(newTitle)
                                        event.setEventId(entity.eventId.toString())
                                        event.setStartTime(DateUtils.combineDateAndTime(entity.calendarTodoTime, clockTime))
                                        CalendarEventUtil.updateEvent(event)
                                    }
                                } else if (clockTime > 0) {
                                    val event = CalenderEntity()
                                    event.startTime = DateUtils.combineDateAndTime(entity.calendarTodoTime, clockTime)
                                    if (event.startTime > System.currentTimeMillis()) {
                                        event.taskContent = newTitle
                                        val newCalId = CalendarEventUtil.addEvent(event, false)
                                        // The row's other fields were written above.
                                        DbHelper.getInstance().updateEventId(newCalId, userId, groupId, entity.taskId)
                                    }
                                }
                            }
                        }
                    }
                    // The bus event is posted from the io thread with the edited entity, before
                    // the subscriber finishes the activity.
                    mResultEntity!!.title = newTitle
                    val evt = EditEvent()
                    evt.entity = mResultEntity
                    BusManager.getInstance().post(evt)
                } else {
                    //创建新的
                    val groupId = IdUtils.newGroupId()
                    createNewGroup(userId, groupId)
                    createScheduleData()
                }
                emitter.onNext("")
                emitter.onComplete()
            })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe({
                    hideLoadingDialog()
                    val msg = if(isEdited)"修改成功" else "添加成功"
                    ToastUtils.show(msg)
                    hostActivity.finish()
                }, {
                    hideLoadingDialog()
                    val msg = if(isEdited)"修改失败，请重试" else "添加失败，请重试"
                    ToastUtils.show(msg)
                })
        }
        // Only shown for edits. Confirm deletes the whole group, including all repeat rows and
        // their system events.
        requireView().findViewById<TextView>(R.id.tv_delete).setOnClickListener { //删除当前这一条事项
            val body = "确认要删除该事项？"
            CalTwoButtonDialog.create(hostActivity).setConfirmText("确定").setCancelText("取消").setContentText(body).setClickListener(object : CalTwoButtonDialog.ClickListener {
                override fun onConfirm(dialog: CalTwoButtonDialog?) {
                    showLoadingDialog("删除中...")
                    Observable.create(object : ObservableOnSubscribe<String> {
                        override fun subscribe(emitter: ObservableEmitter<String>) {
                            val userId = AccountUtils.getUserId()
                            val groupId = mResultEntity!!.groupId
                            // A deleted top entry must not leave the shared top flag set.
                            if(mResultEntity!!.isTop()) {
                                // 若该事项被置顶，删除后移除置顶
                                EditCache.isTop = false
                            }
                            CalEditFragment.deleteAllOldData(userId, groupId)
                            emitter.onNext("")
                            emitter.onComplete()
                        }
                    })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .compose(bindToLifecycle())
                        .subscribe({
                            hideLoadingDialog()
                            ToastUtils.show("删除成功")
                            // The event carries no entity.
                            BusManager.getInstance().post(EditEvent())
                            hostActivity.finish()
                        }, {
                            hideLoadingDialog()
                            ToastUtils.show("删除失败，请重试")
                        })
                }

                override fun onCancel(dialog: CalTwoButtonDialog?) {
                }
            }).show()
        }
    }

    /**
     * 创建群组记录，并更新事项的groupId
     */
    private fun createNewGroup(userId: String, groupId: String){
        // An edit (the rebuild path) keeps its position. A new entry goes after the current
        // maximum; for example, with a max dragSort of 7 it gets 8.
        val dragSort = if(isEdited) mResultEntity!!.dragSort else DbHelper.getInstance().getMaxDragSort() + 1
        //更新群组数据
        mResultEntity!!.userId = userId
        mResultEntity!!.groupId = groupId
        // A new taskId is generated every time, so a rebuilt group gets new task ids as well as a
        // new group id.
        mResultEntity!!.taskId = IdUtils.newTaskId()
        mResultEntity!!.startTime = mResultEntity!!.todoDate
        mResultEntity!!.dragSort = dragSort
        mResultEntity!!.tag = createTag()

        val recordEntity = RecordEntity()
        recordEntity.userId = userId
        recordEntity.title = mResultEntity!!.title
        recordEntity.startTime = mResultEntity!!.todoDate
        recordEntity.clockTime = mResultEntity!!.clockTime
        recordEntity.isLunar = mResultEntity!!.isLunar
        recordEntity.tag = mResultEntity!!.tag
        recordEntity.isTop = mResultEntity!!.isTop
        recordEntity.groupId = groupId
        recordEntity.dragSort = dragSort
        recordEntity.dayMark = mResultEntity!!.dayMark
        // When the rule has freq 5, "" is stored, the same as no repeat. When mRepeatRule is null,
        // the record keeps its default repeatRule.
        if (mRepeatRule != null) {
            if (mRepeatRule!!.getFreq() == 5) {
                recordEntity.repeatRule = ""
            } else {
                recordEntity.repeatRule = JsonStore.toJson(mRepeatRule)
            }
        }
        // Top, recent top and quick top are cleared before the insert, so the new record can hold
        // the top state without others still marked.
        if (mResultEntity!!.isTop()) {
            //置顶的话，需先更新其他置顶的数据的置顶状态
            DbHelper.getInstance().clearTop()
            DbHelper.getInstance().clearRecentTop(userId)
            DbHelper.getInstance().clearQuickTop(userId)
        }
        DbHelper.getInstance().insertRecord(recordEntity);
        // The new record is backed up with the add action after the local insert.
        BatchBackUpHelper.backUp(recordEntity, AppConfig.Action.addAction)
    }

    /**
     * 保存事项，重复日程按规则生成多条
     */
    private fun createScheduleData(): ScheduleEntity{
        // A local copy lets the null check smart-cast the field for the rest of the method.
        val mRepeatRule = mRepeatRule
        // Single schedule. A calendar event is added only when a clock time is set and the
        // combined time is still in the future. Otherwise calendarEventId is 0 (no event).
        if(mRepeatRule == null || mRepeatRule.getFreq() == 5) {
            //不重复
            mResultEntity!!.calendarEventId = 0L
            if (mResultEntity!!.clockTime > 0) {
                val entity = CalenderEntity()
                entity.startTime = DateUtils.combineDateAndTime(mResultEntity!!.startTime, mResultEntity!!.clockTime)
                if (entity.startTime > System.currentTimeMillis()) { // 有效时间大于当前时间再添加
                    entity.taskContent = mResultEntity!!.title
                    // The taskId was set by createNewGroup, which must have run first.
                    entity.taskId = mResultEntity!!.taskId //设置唯一识别code
                    val calendarEventId = CalendarEventUtil.addEvent(entity, false)
                    mResultEntity!!.calendarEventId = calendarEventId
                }
            }
            // The stored schedule row never keeps a rule on this path, even when the rule had freq
            // 5.
            mResultEntity!!.repeatRule = ""
            DbHelper.getInstance().insertSchedule(mResultEntity!!)
            // Stores the id of the saved entry for later use.
            EditCache.taskId = mResultEntity!!.taskId
            return mResultEntity!!
        } else {
            // RepeatRuleUtils expands the rule into schedule rows built from mResultEntity; the
            // first generated row supplies the cached taskId and the return value.
            val scheduleItems = RepeatRuleUtils.createSchedules(mRepeatRule, mResultEntity)
            DbHelper.getInstance().insertSchedules(scheduleItems)
            EditCache.taskId = scheduleItems[0].taskId
            return scheduleItems[0]
        }
    }

    /**
     * 根据日期、提醒时间和重复规则生成 tag
     */
    private fun createTag(): Int{
        // The default is cdDayTag. It becomes anniversaryTag only when the date's day start is at
        // or before today's start, there is no clock time, and there is no rule or the rule has
        // freq 5. For example, yesterday with no reminder and no repeat gives anniversaryTag,
        // while the same date with a 09:00 reminder keeps cdDayTag.
        var tag = AppConfig.Tag.cdDayTag
        if((DateUtils.getDayStartMillis(mResultEntity!!.todoDate)) <= DateUtils.getTodayStartMillis()){
            if(mResultEntity!!.clockTime <= 0){
                //不是重复日程
                if(mRepeatRule == null || mRepeatRule!!.getFreq() == 5){
                    tag = AppConfig.Tag.anniversaryTag
                }
            }
        }
        return tag
    }
}
