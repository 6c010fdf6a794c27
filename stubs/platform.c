/* Stand-in for the platform runtime, which this project cannot have: a JVMTI agent, loaded with
   -agentpath, that implements the library's native methods from the live state of this process.
   It does not model the runtime's access-control permissions. */
#include <jni.h>
#include <jvmti.h>
#include <malloc.h>
#include <stdio.h>
#include <string.h>

static jvmtiEnv *jvmti;

static void throw_npe(JNIEnv *env, const char *what) {
    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/NullPointerException"), what);
}

/* The object's class name as Class.getName gives it. */
static void class_name(JNIEnv *env, jobject o, char *out, size_t n) {
    char *sig;
    jclass c = (*env)->GetObjectClass(env, o);
    (*jvmti)->GetClassSignature(jvmti, c, &sig, NULL);
    if (sig[0] == 'L') {
        snprintf(out, n, "%.*s", (int)strlen(sig) - 2, sig + 1);
    } else {
        snprintf(out, n, "%s", sig);
    }
    for (char *p = out; *p; p++) {
        if (*p == '/') *p = '.';
    }
    (*jvmti)->Deallocate(jvmti, (unsigned char *)sig);
    (*env)->DeleteLocalRef(env, c);
}

/* Sets an OutParameter's value through its setter. */
static void set_value(JNIEnv *env, jobject out, jstring text) {
    if (out == NULL) {
        throw_npe(env, "report");
        return;
    }
    jclass c = (*env)->GetObjectClass(env, out);
    jmethodID set = (*env)->GetMethodID(env, c, "setValue", "(Ljava/lang/Object;)V");
    (*env)->CallVoidMethod(env, out, set, text);
}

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

/* Type: the JVM's size of the object handed in. */
JNIEXPORT jstring JNICALL Java_com_lanbeto_platform_osstats_Type_memoryUsage(JNIEnv *env, jobject self, jobject o) {
    char name[512], text[600];
    jlong size;
    if (o == NULL) {
        throw_npe(env, "type");
        return NULL;
    }
    (*jvmti)->GetObjectSize(jvmti, o, &size);
    class_name(env, o, name, sizeof name);
    snprintf(text, sizeof text, "%s: %lld bytes", name, (long long)size);
    return (*env)->NewStringUTF(env, text);
}

JNIEXPORT void JNICALL Java_com_lanbeto_platform_osstats_Type_typeSize(JNIEnv *env, jobject self, jobject o, jobject report) {
    jstring text = Java_com_lanbeto_platform_osstats_Type_memoryUsage(env, self, o);
    if (text != NULL) {
        set_value(env, report, text);
    }
}

/* Cached engines: the stand-in is one engine of one activation set, launched once at its start. */
static jlong launches = 1, audit_fails, cache_full_fails;

static void set_long(JNIEnv *env, jobject o, const char *field, jlong value) {
    jclass c = (*env)->GetObjectClass(env, o);
    (*env)->SetLongField(env, o, (*env)->GetFieldID(env, c, field, "J"), value);
}

JNIEXPORT jobject JNICALL Java_com_lanbeto_platform_osstats_CachedEngineStatisticsNotifierImpl_getStatistics(JNIEnv *env, jobject self) {
    jclass c = (*env)->FindClass(env, "com/lanbeto/platform/osstats/CachedEngineStatistics");
    jobject s = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
    set_long(env, s, "numberConfigured", 1);
    set_long(env, s, "numberInUse", 1);
    set_long(env, s, "numberIdle", 0);
    set_long(env, s, "numberLaunches", launches);
    set_long(env, s, "numberAuditFails", audit_fails);
    set_long(env, s, "numberCacheFullFails", cache_full_fails);
    return s;
}

JNIEXPORT void JNICALL Java_com_lanbeto_platform_osstats_CachedEngineStatisticsNotifierImpl_clearStatistics(JNIEnv *env, jobject self) {
    launches = audit_fails = cache_full_fails = 0;
}
