/*
 * An empty marker interface carrying the ApiMarker annotation; it declares no methods.
 */
package ad.splash.render;

@ApiMarker
public interface DataMarker {
}
