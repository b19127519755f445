package ad.splash.render;

/**
 * The function kit's services: the same job as ApiClient.create, over the app's host setting.
 */
public class ServiceProvider {

    private static final ServiceProvider INSTANCE = new ServiceProvider();

    public static ServiceProvider getInstance() {
        return INSTANCE;
    }

    public <T> T create(Class<T> service) {
        return ApiClient.getInstance().create(service);
    }
}
