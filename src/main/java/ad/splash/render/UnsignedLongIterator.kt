package ad.splash.render

/**
 * Base of iterators over unsigned 64-bit values held in a Long, in the role of the stdlib's
 * ULongIterator (gone from the Kotlin 2 stdlib): next() yields nextUnsigned() as a ULong.
 */
internal abstract class UnsignedLongIterator : Iterator<ULong> {
    final override fun next(): ULong = nextUnsigned().toULong()

    abstract fun nextUnsigned(): Long
}
