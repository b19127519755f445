package ad.splash.render;

import android.content.Context;
import android.os.Bundle;

import com.drarorix.lyb.activity.FeedbackActivity;
import com.velsario.ifestarms.base.BaseEntityNoData;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The feedback screen and its calls to the app's server.
 */
public class FeedbackHelper {

    public static void open(Context context) {
        ActivityLauncher.start(context, FeedbackActivity.class, false, (Bundle) null);
    }

    /**
     * A feedback as submit sends it: the text, the uploaded images' ids joined by commas, the
     * entry id and the contact, with the values of type (the category and problem type chosen)
     * beside them.
     */
    public static Bundle buildSubmitBundle(String content, Bundle type, String images, String entryId, String contact) {
        Bundle bundle = new Bundle();
        if (type != null) {
            bundle.putAll(type);
        }
        bundle.putString("content", content);
        bundle.putString("images", images);
        bundle.putString("entryId", entryId);
        bundle.putString("contact", contact);
        return bundle;
    }

    /**
     * Sends the image file at path (multipart) to POST api/feedback/upload. The callback gets the
     * server's JSON answer, or the failure, on the main thread.
     */
    public static void uploadImage(Context context, String path, UploadCallback callback) {
        File file = new File(path);
        MultipartBody.Part image = MultipartBody.Part.createFormData("image", file.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), file));
        ApiClient.getInstance().create(FeedbackService.class).uploadImage(image).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    callback.onFailure(callback.getEntityId(), new HttpException(response));
                    return;
                }
                try {
                    callback.onSuccess(callback.getEntityId(), response.body().string());
                } catch (IOException e) {
                    callback.onFailure(callback.getEntityId(), e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onFailure(callback.getEntityId(), t);
            }
        });
    }

    /** Sends the bundle's values (buildSubmitBundle) as form fields to POST api/feedback/submit. */
    public static Observable<BaseEntityNoData> submit(Bundle bundle) {
        Map<String, String> fields = new HashMap<>();
        for (String key : bundle.keySet()) {
            fields.put(key, bundle.getString(key));
        }
        return ApiClient.getInstance().create(FeedbackService.class).submit(fields);
    }

    public interface FeedbackService {
        @Multipart
        @POST("api/feedback/upload")
        Call<ResponseBody> uploadImage(@Part MultipartBody.Part image);

        @FormUrlEncoded
        @POST("api/feedback/submit")
        Observable<BaseEntityNoData> submit(@FieldMap Map<String, String> fields);
    }
}
