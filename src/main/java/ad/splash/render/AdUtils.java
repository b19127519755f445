package ad.splash.render;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drarorix.business.R;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import ad.sdk.core.AdData;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

/**
 * The ad layer's small helpers: maps of extra info, timers, view checks and ids.
 */
public class AdUtils {

    /** The GDT interstitial on screen now, if any. */
    public static UnifiedInterstitialAD currentInterstitialAd;

    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public static void clearList(List<?> list) {
        if (list != null) {
            list.clear();
        }
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    public static int dp2px(float dp) {
        return DensityUtils.dpToPx(dp);
    }

    public static boolean getBoolean(Map<String, Object> map, String key, boolean defaultValue) {
        Object value = map == null ? null : map.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public static Object getObject(Map<String, Object> map, String key) {
        return map == null ? null : map.get(key);
    }

    /** The advertiser code with the ad kind, e.g. "vivo_1". */
    public static String getAder(String advertiserPrefix, int kind) {
        return advertiserPrefix + kind;
    }

    /** A winning bid's details: price (fen), rate, app package, interaction, advertiser, link. */
    public static Map<String, Object> buildBidInfo(int price, double ratio, String packageName, String interactionType,
                                                   String advertise, String deeplink) {
        Map<String, Object> info = new HashMap<>();
        info.put("price", price);
        info.put("ratio", ratio);
        info.put("packageName", packageName);
        info.put("interactionType", interactionType);
        info.put("advertise", advertise);
        info.put("deeplink", deeplink);
        return info;
    }

    /** The position and request id a load was started with ("adPosition", "requestId"). */
    public static AdRequestInfo parseRequestInfo(Map<String, Object> transferData) {
        AdRequestInfo info = new AdRequestInfo();
        Object position = getObject(transferData, "adPosition");
        Object requestId = getObject(transferData, "requestId");
        if (position != null) {
            info.adPosition = String.valueOf(position);
        }
        if (requestId != null) {
            info.requestId = String.valueOf(requestId);
        }
        return info;
    }

    /** Runs action on the main thread after the given seconds, with the seconds as its input. */
    public static Disposable schedule(final int seconds, final Function<Integer, Integer> action) {
        return Observable.timer(seconds, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(t -> action.apply(seconds), e -> LogHelper.log("business", "timer " + e));
    }

    /** The advertiser and price an ad showed with go to its listener. */
    public static void fillShowInfo(AdEventListener listener, AdData adData, EcpmInfo ecpmInfo) {
        Object advertise = getObject(adData.getExtra(), "advertise");
        listener.advertise = advertise == null ? "" : String.valueOf(advertise);
        listener.price = ecpmInfo == null ? 0 : ecpmInfo.price;
    }

    /** Marks a media frame as holding a video (tag bus_media_flag). */
    public static void setMediaFlag(FrameLayout media, boolean isVideo) {
        media.setTag(R.id.bus_media_flag, isVideo);
    }

    public static String createStaticsId() {
        return UUID.randomUUID().toString();
    }

    /** Whether the tree holds a network's interaction prompt ("摇一摇" shake or "滑动" slide). */
    public static void inspectViews(ViewGroup group, ViewScanResult result) {
        for (int i = 0; i < group.getChildCount() && !result.matched; i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                CharSequence text = ((TextView) child).getText();
                result.matched = text != null && (text.toString().contains("摇一摇") || text.toString().contains("滑动"));
            } else if (child instanceof ViewGroup) {
                inspectViews((ViewGroup) child, result);
            }
        }
    }

    public static boolean isActivityAvailable(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
