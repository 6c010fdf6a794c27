/*
 * Runs each statistics reader once and prints what it gives. It prints the allocator figures and
 * the cached engine counters before and after a clear. It also prints the system and local mutex
 * reports around one forced contention, the named cache report and the reported size of two long
 * arrays.
 */
package com.lanbeto.platform.osstats;

import com.lanbeto.platform.OutParameter;

/** Reaches each job through its start and prints what comes back. */
public class OsStatsExample {
    public static void main(String[] args) throws InterruptedException {
        Allocator allocator = OsStats.activeallocator();
        System.out.println("allocator: size " + allocator.getMemorySize() + " bytes, in use "
            + allocator.getMemoryInUse() + " bytes, utilization " + allocator.getMemoryUtilization() + "%");

        CachedEngineStatisticsNotifier engines = OsStats.cachedenginestats();
        print(engines.getStatistics());
        // Printing on both sides of the clear shows which counters reset. The tests expect
        // launches to drop to zero and the configured count to stay.
        engines.clearStatistics();
        print(engines.getStatistics());

        Mutex mutex = new Mutex();
        mutex.enableMutexStats();
        mutex.enableLocalMutexStats();
        // Both kinds of stats are enabled before the contention, so that one blocked acquisition
        // can show in both reports.
        OsStatsTest.contend(new OsStatsTest.Contended());
        OutParameter<String> report = new OutParameter<String>("");
        mutex.mutexReport(report);
        System.out.print("system mutex report:\n" + report.getValue());
        mutex.localMutexReport(report);
        System.out.print("local mutex report:\n" + report.getValue());
        // Each kind is cleared before it is disabled, the same order the tests use.
        mutex.clearMutexStats();
        mutex.disableMutexStats();
        mutex.clearLocalMutexStats();
        mutex.disableLocalMutexStats();

        System.out.print("named caches:\n" + new String(new NamedCache().statsReport()));

        // Arrays of 10 and 1000 longs are measured, so the second figure should be the larger, as
        // the test checks.
        Type type = TypeFactory.type(long[].class);
        System.out.println("type: " + type.memoryUsage(new long[10]) + "; " + type.memoryUsage(new long[1000]));
    }

    private static void print(CachedEngineStatistics s) {
        System.out.printf("cached engines: configured %d, in use %d, idle %d, launches %d, audit fails %d,"
            + " cache full fails %d%n", s.numberConfigured, s.numberInUse, s.numberIdle, s.numberLaunches,
            s.numberAuditFails, s.numberCacheFullFails);
    }
}
