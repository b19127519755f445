/*
 * Offers an OkHttp authenticator-shaped method that returns null for every route and response, so
 * no follow-up request is ever built.
 */
package ad.splash.render;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public final class AuthRequestFactory {

    // Never retries with credentials.
    public static Request buildAuthRequest(Route route, Response response) throws IOException {
        return null;
    }
}
