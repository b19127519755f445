package ad.splash.render;

/**
 * Marks a member or parameter as internal to this code, not meant for outside callers.
 */
public @interface Internal {
}
