/*
 * JUnit tests that check the statistics readers against what the JVM itself can observe. Allocator
 * figures are checked against a direct buffer and cached engine counters across a clear. Mutex
 * reports are checked around a forced contention, the named cache report against the JVM's memory
 * pools, and Type reports against two array sizes. The contend helper is shared with
 * OsStatsExample, so both produce exactly one blocked acquisition of a known class.
 */
package com.lanbeto.platform.osstats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanbeto.platform.OutParameter;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryPoolMXBean;
import java.lang.ref.Reference;
import java.nio.ByteBuffer;
import java.util.function.Consumer;
import org.junit.jupiter.api.Test;

class OsStatsTest {
    /**
     * Empty class used only as a lock. Its fully qualified name is what the mutex reports are
     * searched for.
     */
    static class Contended {}

    private final Mutex mutex = new Mutex();

    @Test
    void allocatorFiguresFollowTheCHeap() {
        Allocator allocator = OsStats.activeallocator();
        long size = allocator.getMemorySize();
        long inUse = allocator.getMemoryInUse();
        int utilization = allocator.getMemoryUtilization();
        assertTrue(size > 0 && inUse > 0 && inUse <= size);
        assertTrue(utilization >= 0 && utilization <= 100);

        // The JVM's own threads free C heap memory meanwhile, so one of a few tries must show it.
        boolean rose = false;
        for (int i = 0; i < 10 && !rose; i++) {
            long before = allocator.getMemoryInUse();
            // 16 << 20 is 16 MiB of memory outside the Java heap, so it should raise the
            // allocator's in-use figure.
            ByteBuffer held = ByteBuffer.allocateDirect(16 << 20);
            // The rise must cover the full 16 MiB. If unrelated frees in between make it smaller,
            // this try fails and the loop tries again, up to ten times.
            rose = allocator.getMemoryInUse() - before >= 16 << 20;
            // Keeps the buffer reachable past the second reading, so it cannot be collected before
            // it is measured.
            Reference.reachabilityFence(held);
        }
        assertTrue(rose);
    }

    @Test
    void clearResetsTheCachedEngineCounters() {
        CachedEngineStatisticsNotifier engines = OsStats.cachedenginestats();
        CachedEngineStatistics s = engines.getStatistics();
        // Expects exactly one configured engine, and that it is in use while the test runs.
        assertEquals(1, s.numberConfigured);
        assertEquals(1, s.numberInUse);

        engines.clearStatistics();
        s = engines.getStatistics();
        // After a clear, launches reset to zero but the configured count does not.
        assertEquals(0, s.numberLaunches);
        assertEquals(1, s.numberConfigured);
    }

    /** Makes a thread contend for the lock while this one holds it. */
    static void contend(Object lock) throws InterruptedException {
        // The thread's only work is to take and release the lock.
        Thread t = new Thread(() -> { synchronized (lock) {} });
        // Starting the thread while this one holds the lock forces it to block. The spin waits
        // until its state is BLOCKED, so the contention has happened before the lock is released.
        synchronized (lock) {
            t.start();
            while (t.getState() != Thread.State.BLOCKED) Thread.onSpinWait();
        }
        // Joining makes sure the other thread has taken and released the lock before any report is
        // read.
        t.join();
    }

    /** Enabled, one contention is counted; cleared and disabled, the class is gone and stays gone. */
    private static void countsWhileEnabled(Runnable enable, Runnable clear, Runnable disable,
            Consumer<OutParameter<String>> report) throws InterruptedException {
        String name = Contended.class.getName();
        OutParameter<String> out = new OutParameter<String>("");
        enable.run();
        contend(new Contended());
        report.accept(out);
        // Some report line must read exactly "1 " plus the class name, a count of one. The whole
        // report is the message if this fails.
        assertTrue(out.getValue().lines().anyMatch(("1 " + name)::equals), out.getValue());
        // Clearing empties the counts, so the second contention checks that nothing is recorded
        // while disabled.
        clear.run();
        disable.run();
        contend(new Contended());
        report.accept(out);
        // The name must not appear anywhere, so neither the cleared entry nor the new contention
        // may show.
        assertFalse(out.getValue().contains(name), out.getValue());
    }

    @Test
    void systemMutexStats() throws InterruptedException {
        countsWhileEnabled(mutex::enableMutexStats, mutex::clearMutexStats, mutex::disableMutexStats,
            mutex::mutexReport);
    }

    @Test
    void localMutexStats() throws InterruptedException {
        // The local variant also checks that its enabled flag is true after enabling and, at the
        // end, false after disabling.
        countsWhileEnabled(() -> {
            mutex.enableLocalMutexStats();
            assertTrue(mutex.localMutexStatsEnabled());
        }, mutex::clearLocalMutexStats, mutex::disableLocalMutexStats, mutex::localMutexReport);
        assertFalse(mutex.localMutexStatsEnabled());
    }

    @Test
    void namedCacheReportNamesEveryMemoryPool() {
        String report = new String(new NamedCache().statsReport());
        // Every pool the JVM reports, heap and non-heap, must appear as its name followed by ":
        // used ".
        for (MemoryPoolMXBean pool : ManagementFactory.getMemoryPoolMXBeans()) {
            assertTrue(report.contains(pool.getName() + ": used "), report);
        }
    }

    @Test
    @SuppressWarnings("deprecation")
    void typeReportsTheObjectsSize() {
        long[] small = new long[10];
        long[] large = new long[1000];
        Type t = TypeFactory.type(large.getClass());
        // Compares the numbers the two reports give, not their text: 1000 longs must report more
        // bytes than 10.
        assertTrue(bytes(t.memoryUsage(large)) > bytes(t.memoryUsage(small)));

        OutParameter<String> report = new OutParameter<String>("");
        t.typeSize(large, report);
        // typeSize must put into the out parameter the same text that memoryUsage returns.
        assertEquals(t.memoryUsage(large), report.getValue());
        // A null object throws NullPointerException rather than giving a report.
        assertThrows(NullPointerException.class, () -> t.memoryUsage(null));
    }

    private static long bytes(String report) {
        // Takes the token after the first space, so "a 96 b" gives 96. It throws if that token is
        // missing or is not a number.
        return Long.parseLong(report.split(" ")[1]);
    }
}
