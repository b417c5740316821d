/*
 * Exercises helper types from unnamed: sharing-start strategies, a lock, a settings table, a
 * cancellable resume, a slot pool, a state-flow wrapper and a per-thread random source. The
 * coroutine tests run inside runBlocking and launch with CoroutineStart.UNDISPATCHED. A launched
 * coroutine therefore runs to its first suspension before the next line, which fixes the order of
 * events. The hand-made QueueDispatcher and Recorder sit between the code under test and its
 * continuations, so a test can hold back a dispatched block and read what a continuation was
 * resumed with.
 */
package com.dordator.robotblast.libs

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.CounterFlow
import unnamed.DispatchedContinuation
import unnamed.ObjectPool
import unnamed.SecureRandomProvider
import unnamed.AbstractSharedFlowSlot
import unnamed.SharingStarted
import unnamed.Settings
import unnamed.StateFlowWrapper
import unnamed.createLock
import unnamed.resumeCancellable
import java.security.SecureRandom
import java.util.concurrent.CancellationException
import kotlin.concurrent.thread
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class LibraryCopiesTest {
    /** Feeds the subscriber counts to the strategy and returns the commands it sent. */
    private fun commands(started: SharingStarted, vararg counts: Int): List<SharingCommand> = runBlocking {
        val count = MutableStateFlow(counts.first())
        val sent = mutableListOf<SharingCommand>()
        val job = launch(start = CoroutineStart.UNDISPATCHED) { started.sharingCommand(count).collect { sent += it } }
        for (next in counts.drop(1) + null) {
            // The yields let the collector and any stages between it and the state flow react
            // before the next value. A state flow keeps only its latest value, so a count replaced
            // too early would lose its command.
            repeat(10) { yield() }
            count.value = next ?: break
        }
        job.cancel()
        sent
    }

    @Test
    fun sharingStartedCommands() {
        // Lazily starts with the first subscriber and never stops.
        assertEquals(listOf(SharingCommand.START), commands(SharingStarted.Lazily, 0, 1, 0, 2))
        // Eagerly sends START even while the count stays at zero.
        assertEquals(listOf(SharingCommand.START), commands(SharingStarted.Eagerly, 0))
        // whileSubscribed stops when the last subscriber leaves; a zero replay expiry also drops the cache.
        assertEquals(listOf(SharingCommand.START, SharingCommand.STOP, SharingCommand.START),
            commands(SharingStarted.whileSubscribed(), 0, 1, 0, 1))
        // With replayExpiration 0, the stop after the last subscriber leaves comes as
        // STOP_AND_RESET_REPLAY_CACHE instead of STOP.
        assertEquals(listOf(SharingCommand.START, SharingCommand.STOP_AND_RESET_REPLAY_CACHE),
            commands(SharingStarted.whileSubscribed(replayExpiration = 0), 1, 0))
    }

    @Test
    fun mutexLocksUntilUnlocked() = runBlocking {
        val mutex = createLock()
        // A second tryLock fails whatever its owner, and below, unlock with an owner other than
        // the holder fails.
        assertTrue(mutex.tryLock("a"))
        assertFalse(mutex.tryLock("b"))
        var entered = false
        // UNDISPATCHED runs the waiter up to its suspension in lock(), so entered stays false
        // until unlock("a") hands the lock over.
        val waiter = launch(start = CoroutineStart.UNDISPATCHED) { mutex.lock(); entered = true }
        assertFalse(entered)
        assertTrue(runCatching { mutex.unlock("b") }.isFailure)
        mutex.unlock("a")
        waiter.join()
        assertTrue(entered)
        // A lock created locked refuses the first tryLock.
        assertFalse(createLock(locked = true).tryLock())
    }

    @Test
    fun settingsMergeSetSlotsAndFallBackToDefaults() {
        val settings = Settings().set(1, 10).set(4, 20)
        // copyFrom takes only the slots set in the other settings: slot 4 becomes 99, slot 7 is
        // added as 5, and slot 1 keeps 10, giving three set slots.
        settings.copyFrom(Settings().set(4, 99).set(7, 5))
        assertEquals(listOf(10, 99, 5), listOf(settings[1], settings[4], settings[7]))
        assertEquals(3, settings.size())
        // The header table size is read from slot 1, here 10.
        assertEquals(10, settings.getHeaderTableSize())
        // Setting slot 12 does not raise size, which stays 3.
        settings[12] = 1
        assertEquals(3, settings.size())
        val empty = Settings()
        // Unset slots give defaults: -1 for the header table size, 0xffff for the initial window,
        // Int.MAX_VALUE for concurrent streams, and for max frame size the passed argument, here
        // 3.
        assertEquals(listOf(-1, 0xffff, Int.MAX_VALUE, 3), listOf(empty.getHeaderTableSize(), empty.getInitialWindowSize(), empty.getMaxConcurrentStreams(), empty.getMaxFrameSize(3)))
        assertFalse(empty.has(4))
    }

    /**
     * Holds dispatched blocks instead of running them, so the test decides when they run.
     */
    private class QueueDispatcher : CoroutineDispatcher() {
        val queue = ArrayDeque<Runnable>()
        override fun dispatch(context: CoroutineContext, block: Runnable) { queue.addLast(block) }
    }

    /**
     * Keeps the last result it was resumed with; the context can carry a Job for the cancellation
     * case.
     */
    private class Recorder<T>(override val context: CoroutineContext = EmptyCoroutineContext) : Continuation<T> {
        var result: Result<T>? = null
        override fun resumeWith(result: Result<T>) { this.result = result }
    }

    @Test
    fun resumeCancellableDispatchesOrCancels() {
        val dispatcher = QueueDispatcher()
        val delegate = Recorder<Int>()
        // This dispatcher needs a dispatch, so the resume is only queued, and the delegate has no
        // result until the queued block runs.
        resumeCancellable(DispatchedContinuation(dispatcher, delegate), Result.success(5))
        assertEquals(null, delegate.result)
        dispatcher.queue.removeFirst().run()
        assertEquals(5, delegate.result!!.getOrThrow())

        // Not dispatched, and the job is gone: the delegate gets the cancellation, the callback runs.
        val direct = object : CoroutineDispatcher() {
            override fun isDispatchNeeded(context: CoroutineContext) = false
            override fun dispatch(context: CoroutineContext, block: Runnable) = error("not dispatched")
        }
        // An already cancelled Job in the context, together with a dispatcher that never needs to
        // dispatch, makes resumeCancellable resume in place. The delegate gets a
        // CancellationException instead of 6, and the callback is called as well.
        val cancelled = Recorder<Int>(Job().apply { cancel() })
        var onCancellation: Throwable? = null
        resumeCancellable(DispatchedContinuation(direct, cancelled), Result.success(6)) { onCancellation = it }
        assertTrue(cancelled.result!!.exceptionOrNull() is CancellationException)
        assertTrue(onCancellation is CancellationException)
    }

    /**
     * allocate succeeds only while the slot is unused and marks it used. free marks it unused and
     * returns its waiter, which the test expects the pool to resume with Unit.
     */
    private class Slot : AbstractSharedFlowSlot<Pool>() {
        var used = false
        val waiter = Recorder<Unit>()
        override fun allocate(pool: ObjectPool<*>) = !used.also { used = true }
        override fun free(pool: ObjectPool<*>): Array<Continuation<Unit>?> { used = false; return arrayOf(waiter) }
    }

    /**
     * Supplies new slots and the array that holds them.
     */
    private class Pool : ObjectPool<Slot>() {
        override fun create() = Slot()
        override fun newArray(size: Int) = arrayOfNulls<Slot>(size)
    }

    @Test
    fun objectPoolReusesFreedSlotsAndCountsThem() {
        val pool = Pool()
        val first = pool.acquire()
        val second = pool.acquire()
        val third = pool.acquire()
        // sizeFlow counts the slots currently acquired: three here, two after one release, none
        // after all.
        assertEquals(3, pool.sizeFlow.value)
        assertEquals(3, listOf(first, second, third).distinct().size)
        pool.release(second)
        assertEquals(2, pool.sizeFlow.value)
        assertEquals(Unit, second.waiter.result!!.getOrThrow())
        pool.release(first)
        pool.release(third)
        assertEquals(0, pool.sizeFlow.value)
        // An empty pool scans from its first slot again.
        assertSame(first, pool.acquire())
    }

    @Test
    fun stateFlowWrapperFusesOnlyWhatChangesSomething() = runBlocking {
        // The counter starts at 1 and is raised by 2, so the wrapper's current value is 3.
        val counter = CounterFlow(1).apply { increment(2) }
        val wrapper = StateFlowWrapper(counter, this)
        // fuse returns the wrapper itself for capacity 1 with DROP_OLDEST, but a new flow for
        // capacity 4 with SUSPEND, whose first value is still 3.
        assertSame(wrapper, wrapper.fuse(EmptyCoroutineContext, 1, BufferOverflow.DROP_OLDEST))
        val buffered = wrapper.fuse(EmptyCoroutineContext, 4, BufferOverflow.SUSPEND)
        assertNotSame(wrapper, buffered)
        assertEquals(3, buffered.first())
    }

    @Test
    fun secureRandomProviderKeepsOneSecureRandomPerThread() {
        val provider = SecureRandomProvider()
        assertTrue(provider.random is SecureRandom)
        assertSame(provider.random, provider.random)
        var other: Any? = null
        // Reads on one thread get the same instance, while a read on another thread gets a
        // different one.
        thread { other = provider.random }.join()
        assertNotSame(provider.random, other)
        // nextInt(6) stays within 0 to 5 over a hundred draws.
        assertTrue((1..100).map { provider.nextInt(6) }.all { it in 0..5 })
    }
}
