/* Stand-in for the platform runtime, which can't be had: a JVMTI agent that implements the library's
   native methods from this process's live state. It does not model access-control permissions. */
#include <jni.h>
#include <jvmti.h>
#include <malloc.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define NATIVE(type, cls, name, ...) JNIEXPORT type JNICALL \
    Java_com_lanbeto_platform_osstats_##cls##_##name(JNIEnv *env, jobject self, ##__VA_ARGS__)

static jvmtiEnv *jvmti;
static jrawMonitorID lock;

static void throw_npe(JNIEnv *env, const char *what) {
    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/NullPointerException"), what);
}

static jmethodID method(JNIEnv *env, jobject o, const char *name, const char *sig) {
    return (*env)->GetMethodID(env, (*env)->GetObjectClass(env, o), name, sig);
}

static jobject call(JNIEnv *env, jobject o, const char *name, const char *sig) {
    return (*env)->CallObjectMethod(env, o, method(env, o, name, sig));
}

/* The object's class name as Class.getName gives it. */
static void class_name(JNIEnv *env, jobject o, char *out, size_t n) {
    char *sig;
    (*jvmti)->GetClassSignature(jvmti, (*env)->GetObjectClass(env, o), &sig, NULL);
    int skip = sig[0] == 'L';
    snprintf(out, n, "%.*s", (int)strlen(sig) - 2 * skip, sig + skip);
    for (char *p = out; *p; p++) if (*p == '/') *p = '.';
    (*jvmti)->Deallocate(jvmti, (unsigned char *)sig);
}

/* Sets an OutParameter's value through its setter. */
static void set_value(JNIEnv *env, jobject out, jstring text) {
    if (out == NULL) throw_npe(env, "report");
    else (*env)->CallVoidMethod(env, out, method(env, out, "setValue", "(Ljava/lang/Object;)V"), text);
}

/* Allocator: the C heap of this process. */
NATIVE(jlong, Allocator, getMemorySize) {
    struct mallinfo2 m = mallinfo2();
    return m.arena + m.hblkhd;
}

NATIVE(jlong, Allocator, getMemoryInUse) {
    struct mallinfo2 m = mallinfo2();
    return m.uordblks + m.hblkhd;
}

NATIVE(jint, Allocator, getMemoryUtilization) {
    struct mallinfo2 m = mallinfo2();
    size_t size = m.arena + m.hblkhd;
    return size == 0 ? 0 : (jint)((m.uordblks + m.hblkhd) * 100 / size);
}

/* Cached engines: one engine of one activation set, launched at the start. */
static jlong launches = 1, audit_fails, cache_full_fails;

NATIVE(jobject, CachedEngineStatisticsNotifierImpl, getStatistics) {
    const char *fields[] = {"numberConfigured", "numberInUse", "numberIdle", "numberLaunches",
        "numberAuditFails", "numberCacheFullFails"};
    jlong values[] = {1, 1, 0, launches, audit_fails, cache_full_fails};
    jclass c = (*env)->FindClass(env, "com/lanbeto/platform/osstats/CachedEngineStatistics");
    jobject s = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
    for (int i = 0; i < 6; i++) (*env)->SetLongField(env, s, (*env)->GetFieldID(env, c, fields[i], "J"), values[i]);
    return s;
}

NATIVE(void, CachedEngineStatisticsNotifierImpl, clearStatistics) {
    launches = audit_fails = cache_full_fails = 0;
}

/* Mutexes: Java monitor contention, counted by class in each group that is on. */
typedef struct { char *name; jlong count; } Entry;
typedef struct { volatile jboolean on; int size; Entry *entries; } Group;
static Group sys, local;

static void count(Group *g, const char *name) {
    for (int i = 0; i < g->size; i++) {
        if (strcmp(g->entries[i].name, name) == 0) {
            g->entries[i].count++;
            return;
        }
    }
    g->entries = realloc(g->entries, (g->size + 1) * sizeof(Entry));
    g->entries[g->size++] = (Entry){strdup(name), 1};
}

static void JNICALL contended(jvmtiEnv *ti, JNIEnv *env, jthread thread, jobject object) {
    char name[512];
    if (!sys.on && !local.on) return;
    class_name(env, object, name, sizeof name);
    (*jvmti)->RawMonitorEnter(jvmti, lock);
    if (sys.on) count(&sys, name);
    if (local.on) count(&local, name);
    (*jvmti)->RawMonitorExit(jvmti, lock);
}

static void clear(Group *g) {
    (*jvmti)->RawMonitorEnter(jvmti, lock);
    while (g->size > 0) free(g->entries[--g->size].name);
    (*jvmti)->RawMonitorExit(jvmti, lock);
}

static int most_first(const void *a, const void *b) {
    jlong d = ((const Entry *)b)->count - ((const Entry *)a)->count;
    return (d > 0) - (d < 0);
}

/* The top 10 classes, one line each: count class. */
static void report(JNIEnv *env, Group *g, jobject out) {
    char text[10 * 540] = "";
    int len = 0;
    (*jvmti)->RawMonitorEnter(jvmti, lock);
    qsort(g->entries, g->size, sizeof(Entry), most_first);
    for (int i = 0; i < g->size && i < 10; i++) {
        len += snprintf(text + len, sizeof text - len, "%lld %.512s\n", (long long)g->entries[i].count, g->entries[i].name);
    }
    (*jvmti)->RawMonitorExit(jvmti, lock);
    set_value(env, out, (*env)->NewStringUTF(env, text));
}

NATIVE(void, Mutex, enableMutexStats) { sys.on = JNI_TRUE; }
NATIVE(void, Mutex, disableMutexStats) { sys.on = JNI_FALSE; }
NATIVE(void, Mutex, clearMutexStats) { clear(&sys); }
NATIVE(void, Mutex, mutexReport, jobject out) { report(env, &sys, out); }
NATIVE(void, Mutex, enableLocalMutexStats) { local.on = JNI_TRUE; }
NATIVE(void, Mutex, disableLocalMutexStats) { local.on = JNI_FALSE; }
NATIVE(void, Mutex, clearLocalMutexStats) { clear(&local); }
NATIVE(void, Mutex, localMutexReport, jobject out) { report(env, &local, out); }
NATIVE(jboolean, Mutex, localMutexStatsEnabled) { return local.on; }

/* Named caches: the JVM's memory pools. */
NATIVE(jbyteArray, NamedCache, statsReport) {
    char text[8192];
    int len = 0;
    jclass factory = (*env)->FindClass(env, "java/lang/management/ManagementFactory");
    jobject list = (*env)->CallStaticObjectMethod(env, factory,
        (*env)->GetStaticMethodID(env, factory, "getMemoryPoolMXBeans", "()Ljava/util/List;"));
    jobjectArray pools = call(env, list, "toArray", "()[Ljava/lang/Object;");
    for (jsize i = 0; i < (*env)->GetArrayLength(env, pools) && len < (int)sizeof text; i++) {
        jobject pool = (*env)->GetObjectArrayElement(env, pools, i);
        jobject usage = call(env, pool, "getUsage", "()Ljava/lang/management/MemoryUsage;");
        jstring name = call(env, pool, "getName", "()Ljava/lang/String;");
        const char *chars = (*env)->GetStringUTFChars(env, name, NULL);
        len += snprintf(text + len, sizeof text - len, "%s: used %lld bytes, committed %lld bytes\n", chars,
            (long long)(*env)->CallLongMethod(env, usage, method(env, usage, "getUsed", "()J")),
            (long long)(*env)->CallLongMethod(env, usage, method(env, usage, "getCommitted", "()J")));
        (*env)->ReleaseStringUTFChars(env, name, chars);
    }
    len = len < (int)sizeof text ? len : (int)sizeof text - 1;
    jbyteArray bytes = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, bytes, 0, len, (jbyte *)text);
    return bytes;
}

/* Type: the JVM's size of the object handed in. */
NATIVE(jstring, Type, memoryUsage, jobject o) {
    char name[512], text[600];
    jlong size;
    if (o == NULL) {
        throw_npe(env, "object");
        return NULL;
    }
    (*jvmti)->GetObjectSize(jvmti, o, &size);
    class_name(env, o, name, sizeof name);
    snprintf(text, sizeof text, "%s: %lld bytes", name, (long long)size);
    return (*env)->NewStringUTF(env, text);
}

NATIVE(void, Type, typeSize, jobject o, jobject report) {
    jstring text = Java_com_lanbeto_platform_osstats_Type_memoryUsage(env, self, o);
    if (text != NULL) set_value(env, report, text);
}

JNIEXPORT jint JNICALL Agent_OnLoad(JavaVM *vm, char *options, void *reserved) {
    jvmtiCapabilities caps = {.can_generate_monitor_events = 1};
    jvmtiEventCallbacks callbacks = {.MonitorContendedEnter = contended};
    if ((*vm)->GetEnv(vm, (void **)&jvmti, JVMTI_VERSION_1_2) != JNI_OK
        || (*jvmti)->AddCapabilities(jvmti, &caps) != JVMTI_ERROR_NONE) return JNI_ERR;
    (*jvmti)->CreateRawMonitor(jvmti, "mutex stats", &lock);
    (*jvmti)->SetEventCallbacks(jvmti, &callbacks, sizeof callbacks);
    (*jvmti)->SetEventNotificationMode(jvmti, JVMTI_ENABLE, JVMTI_EVENT_MONITOR_CONTENDED_ENTER, NULL);
    return JNI_OK;
}
