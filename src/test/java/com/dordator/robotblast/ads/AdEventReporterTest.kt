/*
 * Checks that AdEventReporter passes an event built from an ad's JSON to the sender, and that it
 * sends nothing when the ad is null, reading what was sent from AdEvent.sentEvents.
 */
package com.dordator.robotblast.ads

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.openadsdk.event.AdEvent
import com.bytedance.sdk.openadsdk.event.AdEventReporter
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AdData
import unnamed.TaskExecutor

@RunWith(RobolectricTestRunner::class)
class AdEventReporterTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    // Reports built on the main thread run on the report thread: wait for it.
    private fun sent(): List<AdEvent> {
        TaskExecutor.getExecutor().submit {}.get()
        return AdEvent.sentEvents()
    }

    @Test
    fun anAdEventReachesTheSender() {
        // Events already sent in the same JVM are counted first, so drop(before) leaves only this
        // call's events and single() requires exactly one.
        val before = sent().size
        // The JSON keys ad_info, report_value and report_source are expected back on the event as
        // adInfo, value and reportSource.
        val ad = AdData(JSONObject().put("ad_info", "ad-7").put("report_value", "3").put("report_source", 2))
        AdEventReporter.logSimple(context, ad, "label", "show")
        val event = sent().drop(before).single()
        assertEquals("show", event.eventName)
        assertEquals("label", event.tag)
        assertEquals("ad-7", event.adInfo)
        assertEquals("3", event.value)
        assertEquals(2, event.reportSource)
    }

    @Test
    fun noAdNoEvent() {
        val before = sent().size
        AdEventReporter.logSimple(context, null, "label", "show")
        AdEventReporter.reportAdEvent(null, "label", "tag", "show", 1, 0, JSONObject())
        // Neither call with a null ad may add an event, so the count stays at its earlier value.
        assertEquals(before, sent().size)
    }
}
