/*
 * Empty marker interface carrying the @ApiMarker annotation; it declares no members.
 */
package ad.splash.render;

@ApiMarker
public interface AppModuleMarker {
}
