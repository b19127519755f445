/*
 * Provides a function typed Nothing that always throws UnsupportedOperationException.
 */
package ad.splash.render

fun localPropertyRef(): Nothing {
    throwUnsupported()
}

private fun throwUnsupported(): Nothing {
    throw UnsupportedOperationException("Not supported for local property reference.")
}
