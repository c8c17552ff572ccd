package pt.dorririx.zsposmobile.tools

import java.time.LocalDateTime

/**
 * The date-times from start to endInclusive, one day apart (start, start + 1 day, …). Empty when
 * start is after endInclusive.
 */
class DateProgression(
    override val start: LocalDateTime,
    override val endInclusive: LocalDateTime
) : ClosedRange<LocalDateTime>, Iterable<LocalDateTime> {

    override fun iterator(): Iterator<LocalDateTime> = object : Iterator<LocalDateTime> {
        private var next = start

        override fun hasNext(): Boolean = !next.isAfter(endInclusive)

        override fun next(): LocalDateTime {
            if (!hasNext()) throw NoSuchElementException()
            val current = next
            next = next.plusDays(1)
            return current
        }
    }
}
