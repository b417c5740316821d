package unnamed

import java.security.SecureRandom
import java.util.Random

/** One [SecureRandom] per thread, made on its first use there. */
class RandomHolder : ThreadLocal<Random>() {
    override fun initialValue(): Random = SecureRandom()
}
