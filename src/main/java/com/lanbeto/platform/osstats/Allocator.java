package com.lanbeto.platform.osstats;

import com.lanbeto.platform.annotation.Managed;

/** Allocator reports statistics about a memory allocator.

    A Allocator is created using {@link OsStats#activeallocator()}. Internal to this,
    a Allocator gets the address of the memory allocator
    for the current active engine activation set and creates a Allocator for
    that memory allocator.

    The ability to directly access a memory allocator is
    not normally needed but can be used for fine tuning the performance of a
    managed application.<br>

	Retrieving the Memory Allocator requires the following system access control list permissions:<br>
	<pre>
		system:memory:read: "User is authorized to read statistics about allocator usage"
	</pre>
*/
@Managed
public class Allocator {
    /**
     * Runtime type name: the package's last segment and the simple class name joined by ::. Every
     * method here is final and native, so no subclass can change how these figures are read.
     */
    private static final String _RuntimeType = "osstats::Allocator";

    /** Get the memory utilization.
        @return allocated memory expressed as a percentage of total memory.
    */
    public final native int getMemoryUtilization();
    /** Get the memory in use.
        @return currently allocated memory in bytes.
    */
    public final native long getMemoryInUse();
    /** Get the memory size.
        @return size of all the allocator memory segments in bytes.
    */
    public final native long getMemorySize();
}
