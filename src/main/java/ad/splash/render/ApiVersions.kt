/*
 * Declares three empty functions, each tagged with its Kotlin availability version.
 */
package ad.splash.render

import kotlin.SinceKotlin

@SinceKotlin("1.1")
fun stableApiA() {}

@SinceKotlin("1.4")
fun experimentalApi() {}

@SinceKotlin("1.1")
fun stableApiB() {}
