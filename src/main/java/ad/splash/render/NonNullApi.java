/*
 * Marker interface that applies default non-null parameter and check-return-value annotations for
 * static analysis tools.
 */
package ad.splash.render;

import com.google.errorprone.annotations.CheckReturnValue;

import javax.annotation.ParametersAreNonnullByDefault;

@CheckReturnValue
@ParametersAreNonnullByDefault
public interface NonNullApi {
}
