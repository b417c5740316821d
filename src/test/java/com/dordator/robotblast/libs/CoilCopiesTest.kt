/*
 * Checks three image-loading helpers built on Coil: a disk cache that keeps an entry only once its
 * edit commits, the rule that lets a request use an inexact size, and the placeholder choice for a
 * request. Each test builds its objects directly from the Robolectric application context and a
 * temporary folder, with no network or decoding involved.
 */
package com.dordator.robotblast.libs

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import androidx.test.core.app.ApplicationProvider
import coil.request.ImageRequest
import coil.size.Precision
import com.dordator.robotblast.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ImageCache
import unnamed.allowInexactSize
import unnamed.resolvePlaceholder

@RunWith(RobolectricTestRunner::class)
class CoilCopiesTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun imageCacheKeepsWhatAnEditCommits() {
        // A new folder per test means the cache starts empty and earlier runs leave nothing
        // behind.
        val cache = ImageCache.Builder().setDirectory(folder.newFolder()).build()
        val files = cache.getFileSystem()
        assertNull(cache["logo"])
        val editor = cache.edit("logo")!!
        files.write(editor.getData()) { writeUtf8("png") }
        // The read below relies on this openSnapshot committing the edit; the snapshot is closed
        // at once so the entry is not held open.
        editor.openSnapshot()!!.close()
        cache["logo"]!!.use { assertEquals("png", files.read(it.getData()) { readUtf8() }) }
        // An aborted edit leaves no entry, so the lookup below gives null.
        cache.edit("gone")!!.abort()
        assertNull(cache["gone"])
    }

    @Test
    fun inexactSizeOnlyWhenTheImageViewSizesItself() {
        val view = ImageView(context)
        val request = ImageRequest.Builder(context).data("x").target(view).precision(Precision.AUTOMATIC).build()
        // With an ImageView target, AUTOMATIC precision and no explicit size, an inexact size is
        // allowed. A fixed size or EXACT precision turns it off, while INEXACT allows it even with
        // a fixed size.
        assertTrue(allowInexactSize(request))
        assertFalse(allowInexactSize(request.newBuilder().size(100, 100).build()))
        assertFalse(allowInexactSize(request.newBuilder().precision(Precision.EXACT).build()))
        assertTrue(allowInexactSize(request.newBuilder().size(100, 100).precision(Precision.INEXACT).build()))
    }

    @Test
    fun placeholderPrefersDrawableThenResourceThenDefault() {
        val request = ImageRequest.Builder(context).data("x").build()
        val own = ColorDrawable()
        val default = ColorDrawable()
        // The order of preference is a given drawable, then a resource id, then the default. A
        // resource id of 0 gives null rather than the default, and only a null id falls back to
        // it.
        assertSame(own, resolvePlaceholder(request, own, R.drawable.google_login, default))
        assertNotNull(resolvePlaceholder(request, null, R.drawable.google_login, default))
        assertNull(resolvePlaceholder(request, null, 0, default))
        assertSame(default, resolvePlaceholder(request, null, null, default))
    }
}
