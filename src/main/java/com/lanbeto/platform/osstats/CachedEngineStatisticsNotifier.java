package com.lanbeto.platform.osstats;

import com.lanbeto.platform.annotation.Managed;

/** The CachedEngineStatisticsNotifier class is used to gather cached engine statistics. There is one of these for each activation set.
    CachedEngineStatisticsNotifier is an abstract class. An instance of a child class is what is returned by {@link OsStats#cachedenginestats()}.
    Retrieving the Memory Allocator method CachedEngineStatisticsNotifier.getStatistics() requires the following system access control list permissions:<br>
<pre>
	system:memory:read: "User is authorized to read statistics about allocator usage"
</pre>
 */
@Managed
public abstract class CachedEngineStatisticsNotifier {
    /**
     * This name belongs to the abstract base. The instances handed out are of a subclass, which
     * must supply both getStatistics and clearStatistics.
     */
    private static final String _RuntimeType = "osstats::CachedEngineStatisticsNotifier";

    /** Get the cached engine statistics.
        @return cached engine statistics.
    */
    public abstract CachedEngineStatistics getStatistics();
    /** Clear the cached engine statistics. */
    public abstract void clearStatistics();    
}
