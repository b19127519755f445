/*
 * Sets up the application process. grantPolicyPermissions installs a telephony policy callback
 * that answers permission checks. initApp may first start the daemon service, based on a cached
 * flag and the install checks. Unless args asks otherwise, it then runs the SDK and helper setup
 * on the calling thread in a fixed order. Last, it hands the remaining module setup to
 * BackgroundExecutor through initModules, so that work may still be running when initApp returns.
 */
package ad.splash.render

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.Pair
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.drarorix.business.helper.ConfigHelper
import com.drarorix.daemon.DaemonProtectService
import com.drarorix.statics.IStaticsCallback
import com.drarorix.statics.StaticsSdk
import com.lanlelin.core.utils.telephony.TelephonyWrapper
import com.lanlelin.stability.AppStabilityCallback
import com.velsario.ifestarms.swidget.TimeTickReceiver
import com.evtaza.func.FuncKitConfig
import com.evtaza.func.FunctionKit
import com.yingxing.statics.helper.DataCenterHelper
import com.qq.e.R

class AppInit {
    companion object {
        @JvmStatic
        fun grantPolicyPermissions(context: Context) {
            // The first argument turns the policy on, and the object's methods answer the
            // wrapper's permission queries.
            TelephonyWrapper.setPolicy(true, object : TelephonyWrapper.OperationCallback {
                override fun hasPermission(permission: String?): Boolean {
                    // A restricted device is always denied. Otherwise, on API 22 (below M, which
                    // is 23) the check passes with no runtime lookup, and from API 23 on
                    // PermissionUtil decides.
                    return DeviceTypeHelper.isRestricted()
                        .not() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtil.hasPermission(
                        context, permission
                    ))
                }

                override fun hasGroupPermission(permissions: Array<String?>?): Boolean {
                    return false
                }

                override fun logcat(tag: String?, info: String?) {
                }
            })
        }

        @JvmStatic
        fun initApp(
            context: Application,
            shortCut: Boolean,
            args: Pair<Boolean, String>?,
            isPrivateAgreed: Boolean
        ) {
            // A null args means full init. Only the Boolean half of args is read here.
            var runFullInit = if (args != null) args.first else true
            // The daemon step runs before the runFullInit check, so it happens even on the early
            // return. It needs the cached openDaemon flag, which is false when the key is absent.
            if (MmkvHelper.getBooleanFromDefaultOr(AppConfig.Cache.openDaemon, false)) {
                val daemonPackageInfo = AppInstallChecker.getInstallInfo(context)
                // Either check being true marks the install as restricted.
                val restricted = AppInstallChecker.isRestrictedInstall(daemonPackageInfo) || AppInstallChecker.isRestrictedVariant(
                    daemonPackageInfo
                )
                if (!restricted) {
                    DaemonProtectService.startDaemonServiceNoCheck(context, Intent())
                } else {
                    // Restricted installs only start the daemon once a day has passed since the first launch
                    val firstLaunchTime = ConfigHelper.getFirstLaunchTime()
                    // The first launch time is in seconds, so it is scaled to milliseconds. A
                    // value of -1 blocks the start. The threshold is MILLIS_PER_DAY = 86,400,000
                    // ms.
                    if (firstLaunchTime != -1L && System.currentTimeMillis() - firstLaunchTime * 1000 > DateUtils.MILLIS_PER_DAY) {
                        DaemonProtectService.startDaemonServiceNoCheck(context, Intent())
                    }
                }
            }
            // Returning here skips all SDK setup and background module work.
            if (!runFullInit) return
            // UmidProvider is initialised before register, and both run before StaticsSdk, whose
            // callback reads the umid.
            UmidProvider.init(context)
            FeatureFlags.init(context)
            ProcessInitializer.init(context)
            UmidProvider.register(context)
            // Each getter reads its source on every call rather than capturing a value now.
            StaticsSdk.init(context, object : IStaticsCallback {
                override fun getUmid(): String = UmidProvider.getUmid()
                override fun getUuid(): String = GlobalConfig.getGuid()
                override fun getFirstLaunchTime(): Long = DataCenterHelper.getFirstLaunchTime()
            })
            EarlyInitializer.init(context)
            HolidayConfig.initStatistics(context)
            StabilityManager.getInstance().start()
            // Created here and attached to UmidProvider later, on the background thread.
            val crashManager = CrashManager()
            AdSdkInitializer.init(context, shortCut)
            val timeTickReceiver = TimeTickReceiver()
            // ACTION_TIME_TICK is delivered only to receivers registered at runtime, so it is
            // registered on the Application context.
            context.registerReceiver(
                timeTickReceiver,
                IntentFilter(Intent.ACTION_TIME_TICK)
            )
            // The crash manager and the agreement flag are carried into the background task.
            BackgroundExecutor.getInstance().execute { initModules(context, crashManager, isPrivateAgreed) }
        }

        private fun initModules(
            context: Application,
            crashManager: CrashManager,
            agreedPrivate: Boolean
        ) {
            // Runs first, before the other modules start.
            UmidProvider.attachCrashManager(context, crashManager)
            ModuleInitializer.init(context)
            val authCode = "123"
            FunctionKit.init(
                context,
                FuncKitConfig.Builder().setHttpKey(authCode).setPackageName(context.packageName)
                    .setLogEnable(false).build(),
            )
            // Refreshes the flags set up in initApp, now that FunctionKit is ready.
            FeatureFlags.refresh()
            PhysiologyUtils.setMode(1)
            // The config, with the app name from resources and a business type, is passed to init
            // before the callback is set.
            StabilityConfig.Builder().setAppName(ResourceUtils.getString(R.string.app_name))
                .setBusinessType("calendar").build().let { AppStability.init(it) }
            AppStability.setCallback(object : AppStabilityCallback {
                override fun showToast(toastStr: String) {
                }

                override fun loadImage(view: ImageView?, resId: Int) {
                    // A null view is ignored. Glide loads the drawable using the view's own
                    // context.
                    view?.let { Glide.with(it.context).load(resId).into(it) };
                }
            })
            // Ad position config is synced only after the user agrees to the privacy terms.
            if (agreedPrivate) {
                ConfigHelper.syncAdConfigData(context, AdPositionConfig.getAdPositions())
            }
        }
    }
}
