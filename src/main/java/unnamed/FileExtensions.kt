package unnamed

import java.io.File

/**
 * A name with no dot gives "". For "a.tar.gz" it gives "gz".
 */
val File.extension: String get() = name.substringAfterLast('.', "")

/** Resolves [relative] against this file; a rooted [relative] is returned unchanged. */
fun File.resolve(relative: File): File = when {
    relative.isRooted -> relative
    // A separator is added only when the base lacks one.
    path.isNotEmpty() && !path.endsWith(File.separatorChar) -> File("$path${File.separatorChar}$relative")
    else -> File(path + relative)
}

fun File.resolve(relative: String): File = resolve(File(relative))
