/*
 * Gives OsStats a concrete notifier whose two accessors are native and final, so the counters are
 * read and cleared by the runtime itself, and no Java-side state is kept between calls.
 */
package com.lanbeto.platform.osstats;

import com.lanbeto.platform.annotation.Managed;

/** The CachedEngineStatisticsNotifier that {@link OsStats#cachedenginestats()} returns.
    The runtime supplies both methods for the activation set.
*/
@Managed
class CachedEngineStatisticsNotifierImpl extends CachedEngineStatisticsNotifier {
    /** Runtime type name, built like the others in this package. */
    private static final String _RuntimeType = "osstats::CachedEngineStatisticsNotifierImpl";

    public final native CachedEngineStatistics getStatistics();
    public final native void clearStatistics();
}
