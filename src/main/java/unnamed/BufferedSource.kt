/*
 * Declares one reading contract that joins okio's Source with NIO's ReadableByteChannel, so an
 * implementation can be consumed through okio calls, as a channel or as an InputStream. Reads are
 * sized by a byte count, matched against a ByteString or Options value, or taken as fixed-width
 * integers, and peek hands back another BufferedSource.
 */
package unnamed

import java.io.IOException
import java.io.InputStream
import java.nio.channels.ReadableByteChannel
import okio.Buffer
import okio.ByteString
import okio.Options
import okio.Sink
import okio.Source

/**
 * A buffered source of bytes that can also be read as a channel.
 */
interface BufferedSource : Source, ReadableByteChannel {
    /**
     * request gives back a Boolean while require gives back nothing, so only request lets a caller
     * branch on the outcome instead of relying on the declared IOException.
     */
    @Throws(IOException::class)
    fun request(byteCount: Long): Boolean

    @Throws(IOException::class)
    fun I(): String

    @Throws(IOException::class)
    fun J(): Int

    @Throws(IOException::class)
    fun readByteArray(byteCount: Long): ByteArray

    @Throws(IOException::class)
    fun readShortLe(): Short

    @Throws(IOException::class)
    fun R(): Long

    @Throws(IOException::class)
    fun Y(bytes: ByteString): Long

    /**
     * peek, f, j and inputStream declare no IOException, unlike most members here, so callers of
     * these four are not made to handle it.
     */
    fun peek(): BufferedSource

    @Throws(IOException::class)
    fun require(byteCount: Long)

    @Throws(IOException::class)
    fun e0(): Long

    fun f(): Buffer

    fun inputStream(): InputStream

    @Throws(IOException::class)
    fun i(byteCount: Long): String

    fun j(): Buffer

    @Throws(IOException::class)
    fun readByteString(byteCount: Long): ByteString

    @Throws(IOException::class)
    fun exhausted(): Boolean

    @Throws(IOException::class)
    fun select(options: Options): Int

    @Throws(IOException::class)
    fun q(): Long

    @Throws(IOException::class)
    fun r(byteCount: Long): String

    @Throws(IOException::class)
    fun readByte(): Byte

    @Throws(IOException::class)
    fun readInt(): Int

    @Throws(IOException::class)
    fun readShort(): Short

    @Throws(IOException::class)
    fun skip(byteCount: Long)

    @Throws(IOException::class)
    fun readAll(target: Sink): Long

    @Throws(IOException::class)
    fun z(bytes: ByteString): Long
}
