package ad.splash.render;

import com.evtaza.func.base.repository.IProguard;
import com.evtaza.func.http.FuncKitResponse;

/**
 * Whether a function kit answer can be shown: a bean must be there and available; a response must
 * carry code 1 and valid data.
 */
public class ResponseValidator {

    public static boolean isValid(IProguard bean) {
        return bean != null && bean.isAvailable();
    }

    public static boolean isValid(FuncKitResponse<?> response) {
        if (response == null || response.code != FuncKitResponse.CODE_OK || response.data == null) {
            return false;
        }
        return !(response.data instanceof IProguard) || ((IProguard) response.data).isAvailable();
    }
}
