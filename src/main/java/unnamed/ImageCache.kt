package unnamed

import android.os.StatFs
import okio.FileSystem
import okio.Path
import okio.Path.Companion.toOkioPath
import java.io.Closeable
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher

interface ImageCache {

    /** The file system the cache lives on. */
    fun getFileSystem(): FileSystem

    /** Returns a [ImageCache.Snapshot] for [key]. */
    @Throws(IOException::class)
    operator fun get(key: String): Snapshot?

    /** Returns an [ImageCache.Editor] for [key]. */
    @Throws(IOException::class)
    fun edit(key: String): Editor?

    interface Snapshot : Closeable {

        /** Returns the cached image data as a [Path]. */
        fun getData(): Path

        /** Returns the cached image metadata as a [Path]. */
        fun getMetadata(): Path

        /** Returns an editor for this snapshot's entry. */
        @Throws(IOException::class)
        fun openEditor(): Editor?
    }

    interface Editor {

        /** Returns the data contents of this entry. */
        @Throws(IOException::class)
        fun getData(): Path

        /** Returns the metadata of this entry. */
        @Throws(IOException::class)
        fun getMetadata(): Path

        /** Returns a snapshot of this entry. */
        @Throws(IOException::class)
        fun openSnapshot(): Snapshot?

        /** Aborts this edit. */
        @Throws(IOException::class)
        fun abort()
    }

    /** A builder for [ImageCache]. */
    class Builder {

        private var fileSystem: FileSystem = FileSystem.SYSTEM
        private var directory: Path? = null
        /**
         * 0.02 means 2% of the volume.
         */
        private var maxSizePercent: Double = 0.02
        private var minimumMaxSizeBytes: Long = 10L * 1024 * 1024
        private var maximumMaxSizeBytes: Long = 250L * 1024 * 1024
        private var fixedMaxSizeBytes = 0L
        private var dispatcher: CoroutineDispatcher = TaskDispatchers.background()

        fun setDirectory(directory: Path) = apply { this.directory = directory }

        /** Using a [file] we are setting up our [directory]. */
        fun setDirectory(file: File) = setDirectory(file.toOkioPath())

        /** Creates a [ImageCache] based on provided parameters. */
        fun build(): ImageCache {
            // build() throws IllegalStateException unless a directory was set first.
            val directory = checkNotNull(directory) { "directory == null" }
            // Size is a share of the volume's total bytes, clamped to 10–250 MiB. For example, 2%
            // of 64 GiB is about 1.28 GiB, which drops to 250 MiB. 2% of 256 MiB is about 5 MiB,
            // which rises to 10 MiB.
            val maxSize = if (maxSizePercent > 0) {
                try {
                    // The directory is created first: StatFs cannot query a missing path.
                    val maxSize = StatFs(directory.toFile().apply { mkdirs() }.absolutePath).run {
                        // Block count times block size is the whole volume, not the free space.
                        maxSizePercent * blockCountLong * blockSizeLong
                    }
                    maxSize.toLong().coerceIn(minimumMaxSizeBytes, maximumMaxSizeBytes)
                } catch (e: Exception) {
                    // Fall back to the minimum size when the volume cannot be queried.
                    minimumMaxSizeBytes
                }
            } else {
                // Used only when the percentage is zero or negative. Its default is 0.
                fixedMaxSizeBytes
            }
            return DiskImageCache(maxSize, directory, fileSystem, dispatcher)
        }
    }
}
