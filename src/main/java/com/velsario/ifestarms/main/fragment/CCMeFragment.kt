/*
 * Builds the menu screen inflated from cc_fragment_me, in which each row or tile gets a click
 * listener once the view exists. Most handlers start another activity with an explicit Intent
 * built from mContext. Feedback, about and widget-resolve instead hand off to helper objects, and
 * the widget-help row opens a web page through WebViewActivity. The handlers share no state; the
 * only value read at click time is a stored boolean that decides which of two physiology screens
 * opens.
 */
package com.velsario.ifestarms.main.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.velsario.ifestarms.R
import com.velsario.ifestarms.base.BaseFragment
import com.velsario.ifestarms.browser.WebViewActivity
import com.velsario.ifestarms.browser.WebViewFragment
import com.velsario.ifestarms.main.CCHistoryActivity
import com.velsario.ifestarms.main.CCSlysActivity
import com.velsario.ifestarms.main.CCYfcsActivity
import com.velsario.ifestarms.main.CCYiJiActivity
import com.velsario.ifestarms.main.HomePageActivity
import com.velsario.ifestarms.physiology.CCPhySettingActivity
import com.velsario.ifestarms.physiology.CCPhysiologyActivity

import ad.splash.render.AboutHelper
import ad.splash.render.AppConfig
import ad.splash.render.FeedbackHelper
import ad.splash.render.MmkvHelper
import ad.splash.render.ParamsBuilder
import ad.splash.render.RxDisposeUtils
import ad.splash.render.StatusBarUtils
import ad.splash.render.WidgetResolveHelper

import io.reactivex.disposables.Disposable

class CCMeFragment constructor() : BaseFragment() {
    private var mDisposable: Disposable? = null

    override fun getLayoutId() = R.layout.cc_fragment_me

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxDisposeUtils.dispose(this.mDisposable)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The status-bar spacer is adjusted before any listener is attached, using the view passed
        // in rather than requireView().
        StatusBarUtils.fitStatusBar(view.findViewById(R.id.status_bar))
        // Every lookup below ends in !!, so each id must exist in cc_fragment_me or view setup
        // throws a NullPointerException. Each lambda forwards the clicked view, which no handler
        // uses.
        requireView().findViewById<RelativeLayout>(R.id.vg_feedback)!!
            .setOnClickListener { this.onFeedbackClick(it) }
        requireView().findViewById<RelativeLayout>(R.id.vg_about)!!
            .setOnClickListener { this.onAboutClick(it) }
        requireView().findViewById<RelativeLayout>(R.id.vg_history)!!
            .setOnClickListener { this.onHistoryClick(it) }
        requireView().findViewById<RelativeLayout>(R.id.vg_privacy_setting)!!
            .setOnClickListener { this.onPrivacySettingClick(it) }
        // The tiles are looked up as FrameLayout and the rows as RelativeLayout, so the type
        // argument must match the view type in the layout or the cast fails.
        requireView().findViewById<FrameLayout>(R.id.fl_phy)!!
            .setOnClickListener { this.onPhyClick(it) }
        requireView().findViewById<FrameLayout>(R.id.fl_slys)!!
            .setOnClickListener { this.onSlysClick(it) }
        requireView().findViewById<FrameLayout>(R.id.fl_yfcs)!!
            .setOnClickListener { this.onYfcsClick(it) }
        // The pairing is not by name: fl_dsr opens HomePageActivity and fl_zjr opens
        // CCYiJiActivity. Check it when the layout ids change.
        requireView().findViewById<FrameLayout>(R.id.fl_dsr)!!
            .setOnClickListener { this.onHomePageClick(it) }
        requireView().findViewById<FrameLayout>(R.id.fl_zjr)!!
            .setOnClickListener { this.onYijiClick(it) }
        requireView().findViewById<RelativeLayout>(R.id.vg_add_widget_help)!!
            .setOnClickListener { this.onAddWidgetHelpClick(it) }
        requireView().findViewById<RelativeLayout>(R.id.vg_widget_resolve)!!
            .setOnClickListener { this.onWidgetResolveClick(it) }
    }

    private fun onFeedbackClick(view: View) {
        // Feedback, about and widget-resolve are delegated to helpers instead of starting an
        // Intent from this fragment.
        FeedbackHelper.open(mContext)
    }

    private fun onAboutClick(view: View) {
        AboutHelper.open(mContext)
    }

    private fun onWidgetResolveClick(view: View) {
        // Unlike the other helpers, this call takes no context argument.
        WidgetResolveHelper.show()
    }

    private fun onHistoryClick(view: View) {
        // A plain explicit Intent with no extras, so the target activity receives nothing from
        // this screen.
        startActivity(Intent(mContext, CCHistoryActivity::class.java))
    }

    private fun onPrivacySettingClick(view: View) {
        startActivity(Intent(mContext, CCAdSettingActivity::class.java))
    }


    private fun onPhyClick(view: View) {
        // The flag is read on every click, with false when nothing is stored. For example, on a
        // fresh install the flag is missing, so the settings screen opens. Once something stores
        // true, the same tile opens CCPhysiologyActivity instead.
        if(MmkvHelper.getBooleanFromDefaultOr(
                AppConfig.Cache.hasSetPhysiology,
                false)){
            startActivity(Intent(mContext, CCPhysiologyActivity::class.java))
        }else{
            startActivity(Intent(mContext, CCPhySettingActivity::class.java))
        }

    }

    private fun onSlysClick(view: View) {
        startActivity(Intent(mContext, CCSlysActivity::class.java))
    }


    private fun onYfcsClick(view: View) {
        startActivity(Intent(mContext, CCYfcsActivity::class.java))
    }

    private fun onHomePageClick(view: View) {
        startActivity(Intent(mContext, HomePageActivity::class.java))
    }


    private fun onYijiClick(view: View) {
        startActivity(Intent(mContext, CCYiJiActivity::class.java))
    }

    private fun onAddWidgetHelpClick(view: View) {
        // The page address goes in under the key "URL" and the page title under "Title". These
        // exact, case-sensitive strings are what the WebView screen receives.
        val params = ParamsBuilder.create()
            .put("URL", AppConfig.Url.widgetHelpUrl)
            .put("Title", "小组件教程")
        // Starts from the host returned by activity rather than mContext, and passes the
        // WebViewFragment class for the web screen to show.
        WebViewActivity.start(activity, WebViewFragment::class.java, params.build())

    }

}
