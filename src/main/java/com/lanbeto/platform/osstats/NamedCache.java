package com.lanbeto.platform.osstats;

import com.lanbeto.platform.annotation.Managed;

/** NamedCache provides a management interface for retrieving Named Cache statistics.
    <p> Retrieving the Memory Allocator method
	NamedCache.statsReport()
 	requires the following system access control list permissions:
 	<pre>
 	system:memory:read: "User is authorized to read statistics about allocator usage"
 	</pre>
*/
@Managed
public class NamedCache {
    /**
     * Runtime type name as elsewhere in the package. statsReport returns raw bytes, not a String.
     */
    private static final String _RuntimeType = "osstats::NamedCache";

    /** Return report with named cache statistics.  */
    public final native byte[] statsReport();
}
