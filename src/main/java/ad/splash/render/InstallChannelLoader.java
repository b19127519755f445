/*
 * RxJava function that turns a key and source pair into an install-channel string fetched from
 * ExchangeRepository, while recording how far the request got. Each stage appends a tag to a route
 * string such as init->n_s->n_r->n_ds. putParam writes that route, the elapsed time and the hit
 * type into a JSON object, and saves the object to ExchangeCache after every change. A missing
 * context or an empty answer yields an empty string. A request error is tagged and passed on
 * downstream.
 */
package ad.splash.render;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.drarorix.statics.utils.StaticsPackageUtils;
import com.melvetro.channel.exchange.CExchangeBean;
import com.melvetro.channel.exchange.ExchangeRepository;
import com.melvetro.channel.net.ResponseEntity;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallChannelLoader implements Function<String[], Flowable<String>> {

    private final Context context;
    private final ExchangeCache cache;
    /**
     * Cache key for the diagnostics JSON: cem_ followed by the client id.
     */
    private String cacheKey;
    /**
     * Holds the accumulated diagnostic fields. The whole object is rewritten to the cache on each
     * putParam.
     */
    private JSONObject params;

    /**
     * Set at the start of apply. cem_time is measured from this value.
     */
    private long startTime;
    /**
     * Starts as init. appendRoute extends it only while it is non-empty.
     */
    private String route;

    public InstallChannelLoader(Context context, ExchangeCache cache, String clientId) {
        this.context = context;
        this.cache = cache;
        this.route = "init";
        this.cacheKey = "cem_" + clientId;
        this.params = new JSONObject();
    }

    /**
     * A missing type is stored as an empty string, so cc_hit_type is present once a bean has
     * arrived.
     */
    private void recordHitType(String hitType) {
        if (TextUtils.isEmpty(hitType)) {
            putParam("cc_hit_type", "");
        } else {
            putParam("cc_hit_type", hitType);
        }
    }

    private void putParam(String key, String value) {
        // With no params object there is nothing to record, and the cache is left untouched.
        if (params == null) {
            return;
        }
        try {
            params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (cacheKey != null) {
            cache.put(cacheKey, params.toString());
        }
    }

    private void appendRoute(String route) {
        // Empty tags are ignored. Example: after n_s and n_r the route reads init->n_s->n_r, and
        // cem_time holds the milliseconds since apply started.
        if (!TextUtils.isEmpty(route) && !TextUtils.isEmpty(this.route)) {
            this.route += "->" + route;
            putParam("cem_time", String.valueOf(SystemClock.elapsedRealtime() - startTime));
            putParam("cem_route", this.route);
        }
    }

    @Override
    public Flowable<String> apply(String[] args) {
        this.startTime = SystemClock.elapsedRealtime();
        LogHelper.log("cem", "id:" + args);
        // Without a context no request is made. The route gets id_un and the stream emits an empty
        // string immediately.
        if (context == null) {
            appendRoute("id_un");
            return Flowable.just("");
        }
        appendRoute("n_s");
        // Missing arguments default to empty strings. For example, args {"k"} gives key k and an
        // empty source.
        String key = args != null && args.length > 0 ? args[0] : "";
        String source = args != null && args.length > 1 ? args[1] : "";
        LogHelper.log("cem", "key0:" + key + " key1:" + source);
        // The debug flag is sent as 1 or 0. subscribeOn below starts the subscription, and so the
        // request, on the io scheduler.
        return ExchangeRepository.Companion.getInstance(context).requestInstallChannel(StaticsPackageUtils.getUid(), key, source, GlobalConfig.isDebug() ? 1 : 0)
                .map(new Function<ResponseEntity<CExchangeBean>, CExchangeBean>() {
                    @Override
                    public CExchangeBean apply(ResponseEntity<CExchangeBean> entity) {
                        // A null response or one without data becomes an empty bean, so the next
                        // step always receives a bean.
                        appendRoute("n_r");
                        // A null response or missing data becomes an empty bean.
                        return entity != null && entity.getData() != null ? entity.getData() : new CExchangeBean();
                    }
                })
                .map(new Function<CExchangeBean, String>() {
                    @Override
                    public String apply(CExchangeBean bean) {
                        LogHelper.log("cem", "bean:" + bean);
                        if (bean == null) {
                            appendRoute("n_di");
                            return "";
                        } else {
                            recordHitType(bean.getType());
                            appendRoute("n_ds");
                            // An empty or missing channel becomes an empty string.
                            return bean != null && !TextUtils.isEmpty(bean.getInstallChannel()) ? bean.getInstallChannel() : "";
                        }
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // The error is tagged n_t but not swallowed, so subscribers still receive
                        // it.
                        appendRoute("n_t");
                    }
                }).subscribeOn(Schedulers.io());
    }
}
