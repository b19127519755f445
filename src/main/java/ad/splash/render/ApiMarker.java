package ad.splash.render;

/**
 * Marks the types that belong to this code's API, such as the Marker interfaces.
 */
public @interface ApiMarker {
}
