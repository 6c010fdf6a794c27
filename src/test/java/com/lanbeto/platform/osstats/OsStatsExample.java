package com.lanbeto.platform.osstats;

/** Reaches each job through its start and prints what comes back. */
public class OsStatsExample {
    public static void main(String[] args) {
        Allocator allocator = OsStats.activeallocator();
        System.out.println("allocator size:        " + allocator.getMemorySize() + " bytes");
        System.out.println("allocator in use:      " + allocator.getMemoryInUse() + " bytes");
        System.out.println("allocator utilization: " + allocator.getMemoryUtilization() + "%");

        CachedEngineStatisticsNotifier engines = OsStats.cachedenginestats();
        print(engines.getStatistics());
        engines.clearStatistics();
        print(engines.getStatistics());

        Type type = TypeFactory.type(long[].class);
        System.out.println("type of long[10]:      " + type.memoryUsage(new long[10]));
        System.out.println("type of long[1000]:    " + type.memoryUsage(new long[1000]));
    }

    private static void print(CachedEngineStatistics s) {
        System.out.println("cached engines: configured " + s.numberConfigured + ", in use " + s.numberInUse
            + ", idle " + s.numberIdle + ", launches " + s.numberLaunches + ", audit fails "
            + s.numberAuditFails + ", cache full fails " + s.numberCacheFullFails);
    }
}
