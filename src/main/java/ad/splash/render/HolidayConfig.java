/*
 * Keeps an in-memory lookup of work and rest days and refreshes several remotely configured
 * values. When the class loads, the static block restores the cached day list from key-value
 * storage. If that cache is missing or unusable, it clears the stored version so a later check
 * refetches. initStatistics sets up the config SDK and then calls loadRemoteConfig. That call
 * reads version keys and calls updateHolidayVersion, which refetches the day list only when the
 * version differs and then saves the data, the version and the in-memory cache together. The same
 * call may also download and unzip a resource archive, and it stores the app ID and host domain it
 * receives.
 */
package ad.splash.render;

import android.app.Application;
import android.text.TextUtils;

import com.drarorix.config.ConfigDataResult;
import com.drarorix.config.ConfigHelper;
import com.drarorix.config.ConfigOptions;
import com.drarorix.config.ConfigSdk;
import com.drarorix.config.IConfigCallback;
import com.drarorix.statics.utils.StaticsPackageUtils;
import com.velsario.ifestarms.base.BaseEntity;
import com.velsario.ifestarms.http.IAppService;
import com.velsario.ifestarms.main.entity.AppHostConfigEntity;
import com.velsario.ifestarms.main.entity.WorkEntity;
import com.velsario.ifestarms.main.entity.WorkEntity.WorkItemData;
import com.velsario.ifestarms.main.fragment.CCTaiSuiFragment;
import com.yingxing.statics.helper.DataCenterHelper;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 节假日相关数据
 */

public class HolidayConfig {

    /**
     * Maps each item's targetDate to its type; it is rebuilt from workItems whenever a non-empty
     * list is cached.
     */
    public static Map<Long, Integer> holidayByDate = new HashMap<>(); //保存成快的的查询格式

    /**
     * Replaced as a whole by cacheWorkItems, never edited in place.
     */
    public static List<WorkItemData> workItems = new ArrayList<>();

    static {
        String data = MmkvHelper.getStringFromDefaultOr(AppConfig.Cache.workDataLocal, "");
        boolean dirtyData = true;
        if (!TextUtils.isEmpty(data)) {
            WorkEntity entity = JsonStore.fromJson(data, WorkEntity.class);
            if (entity != null && entity.data != null && ListUtils.isNotEmpty(entity.data.workAndRestDays)) {
                cacheWorkItems(entity.data.workAndRestDays);
                dirtyData = false;
            }
        }
        // An empty stored version differs from any non-empty remote holiday version, so the next
        // updateHolidayVersion call fetches fresh data.
        if (dirtyData) {
            //如果数据有误，强制更新下版本号
            MmkvHelper.putStringToDefault(AppConfig.Cache.workRestDayVer, "");
        }

    }

    public static void setWorkItems(List<WorkItemData> workItems) {
        cacheWorkItems(workItems);
    }

    /**
     * The static lock makes concurrent cache updates run one at a time, so one update's
     * clear-and-refill cannot interleave with another's.
     */
    private synchronized static void cacheWorkItems(List<WorkItemData> workItems) {
        // Null or empty lists are ignored, so the previous list and map stay in use.
        if (workItems == null || workItems.size() == 0) return;
        HolidayConfig.workItems = workItems;

        try {
            // The map is cleared before refilling so dates absent from the new list do not remain.
            // When a date appears twice, the later item's type wins.
            holidayByDate.clear();
            for (WorkItemData data : workItems) {
                holidayByDate.put(data.targetDate, data.type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static void loadRemoteConfig() {
        List<String> params = new ArrayList<>();
        params.add(TS_INFO_KEY);
        params.add(FUNCTION_VERSION_KEY);
        params.add(AD_APP_ID_KEY);

        ConfigHelper.fetchConfigs(params, StaticsPackageUtils.getAppInstallTime(), new ConfigHelper.IConfigCallbackV2() {
            @Override
            public void onSuccess(ConfigDataResult configDataResult) {

                // functionVersion is parsed as a JSON object whose "holiday" field drives the
                // holiday refresh. A parse failure silently skips that refresh, and a missing
                // field passes an empty string.
                String functionVersion = configDataResult.getString(FUNCTION_VERSION_KEY, "");

                try {
                    //判断是否有数据更新
                    JSONObject object = new JSONObject(functionVersion);
                    updateHolidayVersion(object.optString("holiday", ""));
                } catch (Exception e) {
                }

                String adAppId = configDataResult.getString(AD_APP_ID_KEY, "");
                MmkvHelper.putStringToDefault(AppConfig.Cache.busAppIdConfig, adAppId);

                String tsInfoVer = configDataResult.getString(TS_INFO_KEY, "");
                int version = NumberUtils.parseInt(tsInfoVer, 0);
                // The stored archive version defaults to 2026 when it is absent. Example: with
                // nothing stored, a remote version of 2027 starts a download, while 2026 or a
                // value that fails to parse as 0 does nothing.
                if (MmkvHelper.getIntFromDefaultOr(AppConfig.Cache.tsInfoVer, 2026) < version) {
                    try {
                        File rootFile = new File(CCTaiSuiFragment.ROOT_DIR);
                        if (!rootFile.exists()) {
                            rootFile.mkdirs();
                        }

                        // Any earlier archive is removed before downloading to the same path.
                        File zipFile = new File(rootFile, "/tsInfo.zip");
                        if (zipFile.exists()) {
                            zipFile.delete();
                        }
                        DownloadUtils.downloadFile("http://img." + HostProvider.getHost() + "/cdday/iscc/jrjqds/image/ts.zip", zipFile.getAbsolutePath());

                        // An existing "ts" entry in the root directory is deleted before
                        // extraction writes into that directory.
                        File tsFile = new File(rootFile, "ts");
                        if (tsFile.exists()) {
                            tsFile.delete();
                        }

                        // The stored version advances only after a successful unzip. A failed
                        // download or extraction therefore leaves the old version, and the next
                        // config load tries again.
                        if (ZipUtils.unzip(zipFile.getAbsolutePath(), rootFile.getAbsolutePath())) {
                            MmkvHelper.putIntToDefault(AppConfig.Cache.tsInfoVer, version);
                            //删除临时文件
                            zipFile.delete();
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFail(String s) {
            }
        });
        // This request runs independently of the config fetch on the io scheduler. Only a
        // non-empty domain is saved, and errors are ignored.
        ApiClient.getInstance().create(IAppService.class).
                getHostConfig().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<BaseEntity<AppHostConfigEntity>>() {
            @Override
            public void accept(BaseEntity<AppHostConfigEntity> entity) throws Exception {
                if (entity.data != null && !TextUtils.isEmpty(entity.data.getDomain())) {
                    MmkvHelper.putStringToDefault(AppConfig.Cache.appHostDomain, entity.data.getDomain());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    private final static String FUNCTION_VERSION_KEY = "functionVersion";

    private final static String TS_INFO_KEY = "tsInfo";

    private final static String AD_APP_ID_KEY = "adAppId";

    public static void updateHolidayVersion(final String version) {
        String verCached = MmkvHelper.getStringFromDefaultOr(AppConfig.Cache.workRestDayVer, "");
        // A null cached version is compared as an empty string. Any difference, including a remote
        // version that is older, triggers a fetch.
        if (!(verCached != null ? verCached : "").equals(version)) {
            ConfigHelper.fetchConfig("WorkAndRestDays", new ConfigHelper.IConfigCallback() {
                @Override
                public void onSuccess(String data) {
                    WorkEntity entity = JsonStore.fromJson(data, WorkEntity.class);
                    // The data must have code 1 and a non-empty list. The version and raw JSON are
                    // stored before the in-memory cache is updated, so the static block can
                    // restore the same data on the next launch.
                    if (entity != null && entity.data != null && entity.code == 1 && ListUtils.isNotEmpty(entity.data.workAndRestDays)) {
                        MmkvHelper.putStringToDefault(AppConfig.Cache.workRestDayVer, version);
                        MmkvHelper.putStringToDefault(AppConfig.Cache.workDataLocal, data);
                        HolidayConfig.setWorkItems(entity.data.workAndRestDays);
                    }
                }

                @Override
                public void onFail(String msg) {
                }
            });
        }
    }

    public static List<WorkItemData> getWorkItems() {
        // Guards against the public field having been set to null directly; setWorkItems never
        // stores null.
        if (workItems != null) {
            return workItems;
        }
        return Collections.emptyList();
    }

    public static void initStatistics(Application application) {
        int cid = ChannelConfig.getChannelId(application);
        ConfigSdk.init(application, new ConfigOptions.Builder().setChannelId(cid).setAppKey("YOUR_CONFIG_APP_KEY")
                .setHost(HostProvider.getHost()).setInstallChannel(StaticsPackageUtils.getAppInstallChannel())
                .setInstallTime(StaticsPackageUtils.getAppInstallTime()).setConfigCallback(new IConfigCallback() {
                    @Override
                    public long getFirstLaunchTime() {
                        return DataCenterHelper.getFirstLaunchTime();
                    }

                    @Override
                    public String getUmid() {
                        return UmidProvider.getUmid();
                    }

                    @Override
                    public String getBytePluginVersion() {
                        return "";
                    }

                    @Override
                    public String getByteSDKVersion() {
                        return "";
                    }
                }).build(), false);

        // The remote config is loaded only after ConfigSdk.init has been given the options built
        // above.
        loadRemoteConfig();
    }


}
