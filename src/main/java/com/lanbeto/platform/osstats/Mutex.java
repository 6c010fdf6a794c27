package com.lanbeto.platform.osstats;

import com.lanbeto.platform.OutParameter;
import com.lanbeto.platform.annotation.Managed;

/** Mutex provides a management interface for managing and accessing contention and performance characteristics for System Mutexes and Transaction Mutexes.

    Retrieving the Memory Allocator methods
	Mutex.enableLocalMutexStats().
	Mutex.disableLocalMutexStats().
	Mutex.clearLocalMutexStats().
	Mutex.localMutexReport().
 	requires the following system access control list permissions:<br>
<pre>
	system:memory:read: "User is authorized to read statistics about allocator usage"
</pre>
	Retrieving the Memory Allocator methods
	Mutex.enableMutexStats().
	Mutex.disableMutexStats().
	Mutex.clearMutexStats().
	Mutex.mutexReport()
	requires the following system access control list permissions:<br>
<pre>
	system:stats:configure: "User is authorized to configure OSE statistics"
</pre>
 */
@Managed
public class Mutex {
    /**
     * Runtime type name, built like the others in this package. Every method is final and native.
     * The report methods fill the OutParameter passed in rather than returning a value, so the
     * caller must supply a holder. Local and system statistics each have their own enable,
     * disable, clear and report calls. Only the local group can be asked whether it is enabled.
     */
    private static final String _RuntimeType = "osstats::Mutex";


    /** Enable Mutex contention stats.
     */
    public final native void enableMutexStats();
    /** Disable Mutex contention stats.
     */
    public final native void disableMutexStats();
    /** Clear Mutex contention stats.
     */
    public final native void clearMutexStats();
    /** Get a report of System Mutex contention.

        The returned report will include the top "n" System Mutex contentions.
     @param report OutParameter to hold the report.
    */

    public final native void mutexReport(OutParameter<String> report);
    /** Enable local Mutex contention stats.
     */

    public final native void enableLocalMutexStats();
    /** Disable local Mutex contention stats.
     */
    public final native void disableLocalMutexStats();
    /** Clear local Mutex contention stats.
     */
    public final native void clearLocalMutexStats();
    /** Get a report of local Mutex contention.
        The returned report will include the top "n" local Mutex contentions.
        @param report OutParameter to hold the report.
    */
    public final native void localMutexReport(OutParameter<String> report);
    /** Determines if local Mutex stats are enabled.

        @return true if local Mutex stats are enabled, false if not.
    */

    public final native boolean localMutexStatsEnabled();
}
