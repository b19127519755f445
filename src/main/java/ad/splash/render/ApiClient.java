package ad.splash.render;

import com.google.gson.GsonBuilder;
import com.velsario.ifestarms.http.GsonTypeAdapterFactory;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the app's server, at "http://" + HostProvider.getHost() + "/". It is
 * built again when the host setting changes. Its Gson reads a value it can't parse as null
 * (GsonTypeAdapterFactory), so one bad field doesn't fail a whole answer.
 */
public class ApiClient {

    private static ApiClient instance;
    private static final OkHttpClient httpClient = new OkHttpClient();

    private final String baseUrl;
    private final Retrofit retrofit;

    private ApiClient(String baseUrl) {
        this.baseUrl = baseUrl;
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .registerTypeAdapterFactory(new GsonTypeAdapterFactory()).create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static synchronized ApiClient getInstance() {
        String baseUrl = "http://" + HostProvider.getHost() + "/";
        if (instance == null || !instance.baseUrl.equals(baseUrl)) {
            instance = new ApiClient(baseUrl);
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
