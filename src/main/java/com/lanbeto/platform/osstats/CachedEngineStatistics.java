package com.lanbeto.platform.osstats;

/** Cached engine statistics.

    These values are reported on a per activation set basis. <br>
*/
public class CachedEngineStatistics {
    /** Number of engines configured. */
    public long numberConfigured;
    /** Number of engines idle. */
    public long numberIdle;
    /** Number of engines in use. */
    public long numberInUse;
    /** Number of engines launched. */
    public long numberLaunches;
    /** Number of audit failures. */
    public long numberAuditFails;
    /** Number of cache full failures. */
    public long numberCacheFullFails;
}
