/*
 * Stores up to ten integer settings in slots, with a bitmask marking which ones were set; getters
 * return the slot value when its bit is present and a fixed default otherwise.
 */
package unnamed

class Settings {
    var mask = 0
    val slots = IntArray(10)

    fun copyFrom(other: Settings) {
        for (i in 0 until 10) {
            if (other.has(i)) {
                this[i] = other[i]
            }
        }
    }

    operator fun set(slot: Int, slotValue: Int): Settings {
        // Out-of-range slots are ignored, leaving mask and values unchanged; returning this allows
        // chained sets.
        if (slot in slots.indices) {
            mask = mask or (1 shl slot)
            slots[slot] = slotValue
        }
        return this
    }

    operator fun get(slot: Int): Int {
        return slots[slot]
    }

    fun getHeaderTableSize(): Int {
        // An unset slot 1 yields 0xffff_ffff.toInt(), which is -1 as an Int.
        return if (mask and (1 shl 1) != 0) slots[1] else 0xffff_ffff.toInt()
    }

    fun getInitialWindowSize(): Int {
        return if (mask and (1 shl 7) != 0) slots[7] else 0xffff
    }

    fun getMaxConcurrentStreams(): Int {
        return if (mask and (1 shl 4) != 0) slots[4] else 0x7fff_ffff.toInt()
    }

    fun getMaxFrameSize(defaultValue: Int): Int {
        return if (mask and (1 shl 5) != 0) slots[5] else defaultValue
    }

    fun has(slot: Int): Boolean {
        return (1 shl slot) and mask != 0
    }

    fun size(): Int {
        return Integer.bitCount(mask)
    }

    companion object
}
