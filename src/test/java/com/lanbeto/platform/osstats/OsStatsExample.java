package com.lanbeto.platform.osstats;

/** Reaches each job through its start and prints what comes back. */
public class OsStatsExample {
    public static void main(String[] args) {
        Allocator allocator = OsStats.activeallocator();
        System.out.println("allocator size:        " + allocator.getMemorySize() + " bytes");
        System.out.println("allocator in use:      " + allocator.getMemoryInUse() + " bytes");
        System.out.println("allocator utilization: " + allocator.getMemoryUtilization() + "%");
    }
}
