/*
 * Annotation holding one string; with no @Retention it defaults to class retention.
 */
package ad.splash.render;

public @interface FieldKey {
  String value();
}
