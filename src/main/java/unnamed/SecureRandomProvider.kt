/*
 * Supplies the Random for RandomBase, taken from a RandomHolder.
 */
package unnamed

import java.util.Random

class SecureRandomProvider : RandomBase() {
    private val implStorage = RandomHolder()
    override val random: Random get() = implStorage.get()
}
