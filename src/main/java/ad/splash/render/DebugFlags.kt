/*
 * Holds one compile-time debug switch, which is set to false.
 */
package ad.splash.render

object DebugFlags {
    const val ENABLED: Boolean = false
}
