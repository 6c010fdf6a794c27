/*
 * Static entry points that hand callers a reader for the active engine activation set. Each call
 * builds a new reader and keeps nothing, so the figures come from the reader's own methods.
 */
package com.lanbeto.platform.osstats;

/** OsStats hands out the readers of the platform runtime's statistics. */
public class OsStats {
    /** Get the memory allocator of the current active engine activation set.
        @return Allocator for that memory allocator.
    */
    public static Allocator activeallocator() {
        // Nothing is cached here, so two calls give two distinct Allocator objects.
        return new Allocator();
    }

    /** Get the cached engine statistics of the current active engine activation set.
        @return CachedEngineStatisticsNotifier for that activation set.
    */
    public static CachedEngineStatisticsNotifier cachedenginestats() {
        // Callers get the package-private native implementation behind the public notifier type.
        return new CachedEngineStatisticsNotifierImpl();
    }
}
