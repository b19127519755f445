/*
 * Settings screen with two on/off rows whose state is stored through MmkvHelper under fixed keys
 * and defaults to true when nothing is stored. A click on a row flips a local variable captured by
 * that row's listener, writes it back and updates the matching SwitchButton. The stored value is
 * therefore read only once, when the view is initialized.
 */
package com.velsario.ifestarms.main.fragment

import android.widget.RelativeLayout

import com.velsario.ifestarms.R
import com.velsario.ifestarms.base.BaseActivity
import com.velsario.ifestarms.main.widget.SwitchButton

import ad.splash.render.MmkvHelper

class CCAdSettingActivity : BaseActivity() {
    override fun performDataRequest() {
    }

    override fun provideContentView(): Int = R.layout.cc_activity_ad_setting
    override fun onViewInitialized() {
        //开关初始状态
        var programSwitch = MmkvHelper.getBooleanFromDefaultOr("ad_setting_program_switch", true)
        findViewById<SwitchButton>(R.id.ad_setting_program_switch)!!.setChecked(programSwitch)
        //栏目推荐
        findViewById<RelativeLayout>(R.id.ad_setting_program)!!.setOnClickListener {
            programSwitch = !programSwitch
            MmkvHelper.putBooleanToDefault("ad_setting_program_switch", programSwitch)
            findViewById<SwitchButton>(R.id.ad_setting_program_switch)!!.setChecked(programSwitch)
        }

        //开关初始状态
        var pushSwitch = MmkvHelper.getBooleanFromDefaultOr("ad_setting_push_switch", true)
        findViewById<SwitchButton>(R.id.ad_setting_push_switch)!!.setChecked(pushSwitch)
        //推送通知
        findViewById<RelativeLayout>(R.id.ad_setting_push)!!.setOnClickListener {
            pushSwitch = !pushSwitch
            MmkvHelper.putBooleanToDefault("ad_setting_push_switch", pushSwitch)
            findViewById<SwitchButton>(R.id.ad_setting_push_switch)!!.setChecked(pushSwitch)
        }

    }

}
