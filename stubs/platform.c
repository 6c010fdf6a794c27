/* Stand-in for the platform runtime, which this project cannot have: a JVMTI agent, loaded with
   -agentpath, that implements the library's native methods from the live state of this process.
   It does not model the runtime's access-control permissions. */
#include <jni.h>
#include <jvmti.h>
#include <malloc.h>

static jvmtiEnv *jvmti;

JNIEXPORT jint JNICALL Agent_OnLoad(JavaVM *vm, char *options, void *reserved) {
    return (*vm)->GetEnv(vm, (void **)&jvmti, JVMTI_VERSION_1_2);
}

/* Allocator: the C heap of this process. */
JNIEXPORT jlong JNICALL Java_com_lanbeto_platform_osstats_Allocator_getMemorySize(JNIEnv *env, jobject self) {
    struct mallinfo2 m = mallinfo2();
    return m.arena + m.hblkhd;
}

JNIEXPORT jlong JNICALL Java_com_lanbeto_platform_osstats_Allocator_getMemoryInUse(JNIEnv *env, jobject self) {
    struct mallinfo2 m = mallinfo2();
    return m.uordblks + m.hblkhd;
}

JNIEXPORT jint JNICALL Java_com_lanbeto_platform_osstats_Allocator_getMemoryUtilization(JNIEnv *env, jobject self) {
    jlong size = Java_com_lanbeto_platform_osstats_Allocator_getMemorySize(env, self);
    return size == 0 ? 0 : (jint)(Java_com_lanbeto_platform_osstats_Allocator_getMemoryInUse(env, self) * 100 / size);
}
