/*
 * OkHttp interceptor that, when HttpConfig supplies a non-empty decrypt key, reads the whole
 * response body, decrypts it with AesCrypto and rebuilds the response with the plain text under
 * the original content type. The result must parse as a JSON object or array, or the call fails
 * with an IOException. Without a key, or with no body, the response passes through untouched.
 */
package ad.splash.render;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ResponseJsonInterceptor implements Interceptor {


    private static boolean isJsonValid(String json) {
        JSONTokener tokener = new JSONTokener(json);
        try {
            Object value = tokener.nextValue();
            // Only an object or array passes; a bare value such as 42 or a quoted string returns
            // false.
            return value instanceof JSONObject || value instanceof JSONArray;
        } catch (JSONException e) {
            return false;
        }
    }

    private String decodeBody(String keyId, String cipherText) throws IOException {
        byte[] bytes = AesCrypto.decrypt(keyId, cipherText);
        // A null decrypt result keeps the original text, so an unencrypted JSON body still passes
        // the check.
        return bytes == null ? cipherText : new String(bytes);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String keyId = HttpConfig.getInstance().getDecryptKey();
        if (!TextUtils.isEmpty(keyId)) {
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                return response;
            }
            // string() consumes the body, which is why a new body has to be built for the returned
            // response.
            String clearText = decodeBody(keyId, responseBody.string());
            if (!isJsonValid(clearText)) {
                throw new IOException("response is not json");
            }
            return response.newBuilder()
                    .body(ResponseBody.create(responseBody.contentType(), clearText))
                    .build();
        }
        return response;
    }

}
