/*
 * OkHttp interceptor that adds project, uid and umid headers to every outgoing request and, for
 * form-encoded requests, replaces the body with an encrypted JSON payload. The original form
 * fields are merged into a JSONObject together with app, install and device details and
 * identifiers read from StaticsPackageUtils, StaticsSdk and its optional callback. The JSON text
 * is AES-encrypted with the key given to the constructor, Base64-encoded, URL-encoded and sent as
 * the single form field data. Other request bodies pass through unchanged apart from the headers.
 */
package ad.splash.render;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.drarorix.statics.IStaticsCallback;
import com.drarorix.statics.StaticsSdk;
import com.drarorix.statics.utils.StaticsPackageUtils;

import java.io.IOException;
import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class StaticsRequestInterceptor implements Interceptor {
    /**
     * The key bytes come from getBytes() on this string, so their count must be a valid AES key
     * size, or cipher.init throws and the data field is sent empty.
     */
    public String aesKey;

    public StaticsRequestInterceptor(String aesKey) {
        this.aesKey = aesKey;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        builder.addHeader("PROJECTID", StaticsPackageUtils.getPackageName());
        builder.addHeader("PROJECTVERSION", "1");
        builder.addHeader("uid", StaticsPackageUtils.getUid());
        String umidStr = "";
        IStaticsCallback callback = StaticsSdk.iStaticsCallback;
        if (callback != null) {
            umidStr = callback.getUmid();
        }
        // umid is always sent, as an empty header value when the callback is missing or returns an
        // empty string.
        if (!TextUtils.isEmpty(umidStr)) {
            builder.addHeader("umid", umidStr);
        } else {
            builder.addHeader("umid", "");
        }
        if (request.body() instanceof FormBody) {
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            FormBody formBody = (FormBody) request.body();
            //将请求参数转JSONObject
            JSONObject json = new JSONObject();
            try {
                for (int i = 0; i < formBody.size(); i++) {
                    // Original form fields go in first, so a field sharing a name with a key put
                    // below, such as uid, umid or timestamp, is overwritten by the interceptor's
                    // value.
                    json.put(formBody.name(i), formBody.value(i));
                }
                json.put("app_channel", StaticsPackageUtils.getChannel());
                json.put("app_version", StaticsPackageUtils.getAppVersion());
                json.put("package_name", StaticsPackageUtils.getPackageName());
                json.put("install_app_version", StaticsPackageUtils.getAppInstallVersion());
                json.put("install_channel", StaticsPackageUtils.getAppInstallChannel());
                json.put("install_datetime", StaticsPackageUtils.getAppInstallTime());
                json.put("os", "Android");
                json.put("device", Build.MODEL);
                json.put("os_version", Build.VERSION.RELEASE);
                json.put("uid", StaticsPackageUtils.getUid());
                // Timestamp in whole seconds as a string; for example 12345678 ms becomes "12345".
                json.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                json.put("oaid", StaticsPackageUtils.getOAID());
                json.put("device_brand", Build.BRAND);
                String honorOaid = StaticsSdk.getHonorOAID();
                if (!TextUtils.isEmpty(honorOaid)) {
                    json.put("honorOaid", honorOaid);
                }
                String hwOaid = StaticsSdk.getHuaweiOAID();
                if (!TextUtils.isEmpty(hwOaid)) {
                    json.put("hwOaid", hwOaid);
                }
                if (!TextUtils.isEmpty(umidStr)) {
                    json.put("umid", umidStr);
                } else {
                    json.put("umid", "");
                }

                IStaticsCallback uuidCallback = StaticsSdk.iStaticsCallback;
                if (uuidCallback != null) {
                    String uuid = uuidCallback.getUuid();
                    if (!TextUtils.isEmpty(uuid)) {
                        json.put("uuid", uuid);
                    }
                }
                IStaticsCallback launchCallback = StaticsSdk.iStaticsCallback;
                if (launchCallback != null) {
                    // "-1" stands in for first_launch_time when no callback is registered.
                    json.put("first_launch_time", String.valueOf(launchCallback.getFirstLaunchTime()));
                }else{
                    json.put("first_launch_time", "-1");
                }
            } catch (JSONException je) {
                je.printStackTrace();
            }
            String jsonStr = json.toString();
            String aesKey = this.aesKey;
            String data = "";
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    if (!TextUtils.isEmpty(jsonStr)) {
                        try {
                            SecretKeySpec skeySpec = new SecretKeySpec(aesKey.getBytes(), "AES");
                            // Any failure in key setup, encryption or encoding leaves data empty,
                            // so the request still goes out with an empty data field.
                            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
                            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
                            byte[] byteResult = cipher.doFinal(jsonStr.getBytes());
                            String base6String = new String(Base64.encode(byteResult, Base64.NO_WRAP));
                            data = URLEncoder.encode(base6String, "utf-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            //加密后的参数作为新的请求体
            bodyBuilder.add("data", data);
            // The new body keeps the original HTTP method and carries only the data field.
            builder.method(request.method(), bodyBuilder.build());
        }

        return chain.proceed(builder.build());
    }


}
