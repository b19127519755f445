/*
 * Hosts the home screen's tab container. Each tab fragment is created only on its first selection,
 * and showHideFragment swaps it in while currentFragment tracks the one on screen. Tab changes
 * reach the code through the HomeTabLayout listener, and event-bus events also drive that listener
 * by calling selectTab. onCreate registers with the bus and decides whether to load an interaction
 * ad; onDestroy unregisters and releases express ads. On back, any tab other than the
 * CCWNLFragment one returns to TabType.WNL, and that tab finishes the activity.
 */
package com.velsario.ifestarms

import android.os.Bundle
import ad.splash.render.AdPositionConfig
import ad.splash.render.AppConfig
import shared.base.common.lib.core.util.AppState
import ad.splash.render.BusManager
import shared.base.common.lib.core.util.DataRequestHelper
import ad.splash.render.ExpressAdHelper
import ad.splash.render.MmkvHelper
import org.greenrobot.eventbus.Subscribe
import ad.splash.render.TabType
import com.drarorix.business.helper.ConfigHelper
import com.velsario.ifestarms.base.BaseActivity
import com.velsario.ifestarms.base.BaseFragment
import com.velsario.ifestarms.event.CCToHlTabEvent
import com.velsario.ifestarms.event.ChangeTabEvent
import com.velsario.ifestarms.event.HotStartEvent
import com.velsario.ifestarms.main.HomeTabLayout
import com.velsario.ifestarms.main.fragment.CCHlTabFragment
import com.velsario.ifestarms.main.fragment.CCMeFragment
import com.velsario.ifestarms.main.fragment.CCWNLFragment
import com.velsario.ifestarms.main.fragment.CCZJRFragment
import com.velsario.ifestarms.manager.business.ExpressFeedAdHelper
import com.velsario.ifestarms.manager.business.InteractAdManager

class MainActivity : BaseActivity() {

    /**
     * Null until the first tab is selected, and passed as the fragment to hide on each switch.
     */
    private var currentFragment: BaseFragment? = null
    private var wnlFragment: BaseFragment? = null
    private var zjrFragment: BaseFragment? = null
    private var meFragment: CCMeFragment? = null
    private var hlTabFragment: BaseFragment? = null
    /**
     * Read only when hlTabFragment is first created, so a page set later does not reach an
     * existing instance.
     */
    private var hlTabInitIndex = 0

    private var interactAdManager: InteractAdManager? = null

    override fun performDataRequest() {
        DataRequestHelper.requestData(applicationContext)
    }

    override fun dealCustomBack() {
        super.dealCustomBack()
        if (currentFragment is CCWNLFragment) {
            finish()
        } else {
            // Goes through the tab listener, which shows wnlFragment and updates currentFragment.
            findViewById<HomeTabLayout>(R.id.home_tab_layout)!!.selectTab(TabType.WNL)
        }
    }

    override fun provideContentView(): Int = R.layout.cc_activity_main

    override fun interceptBackPress(): Boolean = true

    override fun onViewInitialized() {
        findViewById<HomeTabLayout>(R.id.home_tab_layout)!!.setTabSelectListener(object : HomeTabLayout.ITabSelectListener {
            override fun select(tab: Int) {
                if (tab == TabType.WNL) {
                    // Each branch returns early when its fragment is already showing, so
                    // reselecting a tab neither recreates nor re-shows it.
                    if (currentFragment is CCWNLFragment) return
                    if (wnlFragment == null) {
                        wnlFragment = CCWNLFragment()
                    }
                    showHideFragment(R.id.home_tab_container, wnlFragment, currentFragment)
                    currentFragment = wnlFragment
                } else if (tab == TabType.ZJR) {
                    if (currentFragment is CCZJRFragment) return
                    if (zjrFragment == null) {
                        zjrFragment = CCZJRFragment()
                    }
                    showHideFragment(R.id.home_tab_container, zjrFragment, currentFragment)
                    currentFragment = zjrFragment
                } else if (tab == TabType.ME) {
                    if (currentFragment is CCMeFragment) return
                    if (meFragment == null) {
                        meFragment = CCMeFragment()
                    }
                    showHideFragment(R.id.home_tab_container, meFragment, currentFragment)
                    currentFragment = meFragment
                } else if (tab == TabType.HL) {
                    if (currentFragment is CCHlTabFragment) return
                    if (hlTabFragment == null) {
                        // The page index is fixed at creation, for example 2 if a CCToHlTabEvent
                        // with page 2 arrived first.
                        hlTabFragment = CCHlTabFragment.newInstance(hlTabInitIndex)
                    }
                    showHideFragment(R.id.home_tab_container, hlTabFragment, currentFragment)
                    currentFragment = hlTabFragment
                }
            }
        })
        findViewById<HomeTabLayout>(R.id.home_tab_layout)!!.setData(TabType.getTabs())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registering before super.onCreate puts the subscriber in place before the base class's
        // setup runs.
        BusManager.getInstance().register(this)
        super.onCreate(savedInstanceState)
        AppState.isInitialized = false
        // Defaults to true, so on a fresh install the first onCreate skips the ad and stores
        // false. Every later onCreate then loads the ad.
        val firstEnterMain = MmkvHelper.getBooleanFromDefaultOr(AppConfig.Cache.firstEnterMain, true)
        interactAdManager = InteractAdManager(this)
        if (!firstEnterMain) {
            interactAdManager?.loadInteractAd()
        } else {
            // 首次进入主页时不加载广告，只清除首次标记
            MmkvHelper.putBooleanToDefault(AppConfig.Cache.firstEnterMain, false)
        }
        // Runs on every onCreate, whatever the first-entry flag says.
        ConfigHelper.checkAdCache(AdPositionConfig.getConfig())
    }

    override fun onDestroy() {
        super.onDestroy()
        BusManager.getInstance().unregister(this)
        // expressAdTag is inherited from BaseActivity.
        ExpressFeedAdHelper.destroyExpressAd(expressAdTag)
        ExpressAdHelper.releaseAll()
    }

    @Subscribe
    fun onEvent(event: ChangeTabEvent) {
        findViewById<HomeTabLayout>(R.id.home_tab_layout)!!.selectTab(event.tab)
    }

    @Subscribe
    fun onEvent(event: CCToHlTabEvent) {
        // Stored before selectTab so a newly created hlTabFragment opens on this page.
        hlTabInitIndex = event.page
        findViewById<HomeTabLayout>(R.id.home_tab_layout)!!.selectTab(TabType.HL)
    }

    @Subscribe
    fun onEvent(event: HotStartEvent) {
        // Loads the interaction ad on each hot start, regardless of the first-entry flag.
        interactAdManager?.loadInteractAd()
    }
}
