/*
 * Walks a range of unsigned longs from first to finalElement inclusive, by step, using unsigned
 * comparison. The more flag records whether finalElement is still to be returned. Repeated adds of
 * step must land exactly on finalElement.
 */
package ad.splash.render

internal class LongRangeIterator(first: Long, private val finalElement: Long, step: Long) :
    UnsignedLongIterator() {
    private var more: Boolean
    private val step: Long
    private var next: Long = 0

    init {
        this.step = step
        // Example: first = all bits set (unsigned max), finalElement = 1, step > 0. The unsigned
        // compare is greater, so the range is empty. A signed compare (-1 < 1) would not make it
        // empty.
        more =
            if (step > 0) java.lang.Long.compareUnsigned(first, finalElement) <= 0 else java.lang.Long.compareUnsigned(first, finalElement) >= 0
        // An empty range points next at finalElement, so nextUnsigned takes the equality branch
        // and throws.
        next = if (more) first else finalElement
    }

    override fun hasNext(): Boolean {
        return more
    }

    override fun nextUnsigned(): Long {
        val value: Long = next
        // Example: first = 1, finalElement = 7, step = 3. The calls return 1, 4 and 7, then clear
        // more.
        if (value == finalElement) {
            if (!more) {
                throw kotlin.NoSuchElementException()
            }
            more = false
        } else {
            next += step
        }
        return value
    }
}
