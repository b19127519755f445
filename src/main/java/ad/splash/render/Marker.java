/*
 * Empty interface annotated with ApiMarker. It declares no members.
 */
package ad.splash.render;

@ApiMarker
public interface Marker {
}
