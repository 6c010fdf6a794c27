package com.lanbeto.platform.osstats;

import com.lanbeto.platform.OutParameter;
import com.lanbeto.platform.annotation.Managed;

/** Finds stats for managed types.

    The OsStats class offers a method to get a Type. A Type is used to return
    memory statistics for a POJO (Plain Ole Java Object, a.k.a. managed class). The Type can
    be used to report the amount of memory used by the POJO.<br>

    <b>NOTE</b><br>
    Instances of managed classes must be local to a memory allocator to use
    a Type. This means the instances cannot be actor references or actor references cached in the
    local database.<br>

    Retrieving a Type requires the following system access control list permission:<br>
    system:memory:read: "User is authorized to read statistics about allocator usage"<br>
    <br>
    <b>Example</b>:
    <pre>
    DynamicObject o = new DynamicObject();
    Type          t = TypeFactory.type(o.getClass());
    OutParameter&lt;String&gt; report = new OutParameter&lt;String&gt;("");
    t.typeSize(o, report);
    </pre>
 */
@Managed
public class Type {
    /**
     * Runtime type name as elsewhere in the package. typeSize and memoryUsage take the same
     * argument. The deprecated typeSize writes its report into an OutParameter, while memoryUsage
     * returns the String directly, so callers need no holder. Both accept any Object, so the
     * compiler cannot check that a local managed instance is passed.
     */
    private static final String _RuntimeType = "osstats::Type";

    /** Obtain the size of a Type.
        This is currently calculated from offsets within the class structure to
        determine the size of the class in the managed memory.
        @param object object of the Type whose size is reported.
        @param report OutParameter to hold the type size report.
     */
    @Deprecated
	public final native void typeSize(Object object, OutParameter<String> report);
	
    /** Obtain the size of a Type.
        This is currently calculated from offsets within the class structure to
        determine the size of the class in the managed memory.
        @param object object of the Type whose memory usage is reported.
        @return a String representation of memory used.
     */
    public final native String memoryUsage(Object object);
}
