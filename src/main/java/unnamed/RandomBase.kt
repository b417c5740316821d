package unnamed

/**
 * A [kotlin.random.Random] that draws from a [java.util.Random] (the standard library's internal
 * AbstractPlatformRandom).
 */
abstract class RandomBase : kotlin.random.Random() {
    abstract val random: java.util.Random

    /** The upper [bitCount] bits of the next int; 0 bits give 0. */
    override fun nextBits(bitCount: Int): Int = random.nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
}
