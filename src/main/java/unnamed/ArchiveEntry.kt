/*
 * Holds the metadata of one archive entry: its path, directory flag, sizes, compression method,
 * time and checksum. Numeric values that the caller leaves out default to -1, and time defaults to
 * null.
 */
package unnamed

import okio.Path

class ArchiveEntry internal constructor(
    canonicalPath: Path,
    isDirectory: Boolean = false,
    comment: String = "",
    offset: Long = -1,
    size: Long = -1,
    compressedSize: Long = -1,
    compressionMethod: Int = -1,
    time: Long? = null,
    checksum: Long = -1
) {
    val canonicalPath: Path
    private val comment: String
    val isDirectory: Boolean
    private val offset: Long
    /**
     * The constructor never fills this list, so it starts empty and any child paths must be added
     * after construction.
     */
    val children: MutableList<Path> = mutableListOf()
    val compressedSize: Long
    val compressionMethod: Int
    val size: Long
    val time: Long?
    val checksum: Long

    init {
        this.canonicalPath = canonicalPath
        this.isDirectory = isDirectory
        this.comment = comment
        this.offset = offset
        this.size = size
        this.compressedSize = compressedSize
        this.compressionMethod = compressionMethod
        this.time = time
        this.checksum = checksum
    }
}
