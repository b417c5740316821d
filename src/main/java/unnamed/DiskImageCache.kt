/*
 * Adapts Coil's DiskCache to ImageCache by wrapping each Coil snapshot or editor. A snapshot can
 * be turned into an editor, and a committed edit can be turned back into a snapshot.
 */
package unnamed

import coil.disk.DiskCache
import kotlinx.coroutines.CoroutineDispatcher
import okio.FileSystem
import okio.Path

/**
 * The [ImageCache] that [ImageCache.Builder] makes (Coil's internal RealDiskCache), run by Coil's
 * own disk cache in [directory], at most [maxSize] bytes, cleaned up on [dispatcher].
 */
internal class DiskImageCache(
    maxSize: Long,
    directory: Path,
    private val fileSystem: FileSystem,
    dispatcher: CoroutineDispatcher
) : ImageCache {
    /**
     * Built once per instance; Coil trims entries beyond maxSize on the given dispatcher.
     */
    private val cache = DiskCache.Builder().directory(directory).fileSystem(fileSystem)
        .maxSizeBytes(maxSize).cleanupDispatcher(dispatcher).build()

    override fun getFileSystem(): FileSystem = fileSystem

    /**
     * A null from Coil, such as for a key with no entry, is passed on as null.
     */
    override fun get(key: String): ImageCache.Snapshot? = cache.openSnapshot(key)?.let(::Snapshot)

    override fun edit(key: String): ImageCache.Editor? = cache.openEditor(key)?.let(::Editor)

    private class Snapshot(private val snapshot: DiskCache.Snapshot) : ImageCache.Snapshot {
        override fun getData(): Path = snapshot.data
        override fun getMetadata(): Path = snapshot.metadata
        // Closes this snapshot before opening the editor, so it must not be read again; returns
        // null if the entry cannot be edited now.
        override fun openEditor(): ImageCache.Editor? = snapshot.closeAndOpenEditor()?.let(::Editor)
        override fun close() = snapshot.close()
    }

    /** Its snapshot commits the edit. */
    private class Editor(private val editor: DiskCache.Editor) : ImageCache.Editor {
        override fun getData(): Path = editor.data
        override fun getMetadata(): Path = editor.metadata
        override fun openSnapshot(): ImageCache.Snapshot? = editor.commitAndOpenSnapshot()?.let(::Snapshot)
        override fun abort() = editor.abort()
    }
}
