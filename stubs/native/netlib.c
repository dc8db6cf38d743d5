/*
 * Stand-in for the app's native library libnetlib.so (com.android.cheyooh.netlib.NetLib), whose
 * code is not in the project. The genuine-copy check get() always refuses, as no copy built here
 * is the signed release; the uninstall watcher is a device feature and only logs; the secret key
 * and server addresses come from system properties (cheyooh.secret, cheyooh.server) that point
 * the app at this machine.
 */
#include <jni.h>
#include <stdio.h>

static jstring property(JNIEnv *env, const char *name, const char *def) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, sys, get,
            (*env)->NewStringUTF(env, name), (*env)->NewStringUTF(env, def));
}

JNIEXPORT jint JNICALL Java_com_android_cheyooh_netlib_NetLib_get(JNIEnv *env, jclass c, jstring key) {
    return 1;
}

JNIEXPORT void JNICALL Java_com_android_cheyooh_netlib_NetLib_watchUninstall(JNIEnv *env, jclass c,
        jstring key, jstring channel, jstring deviceid, jstring packageName) {
    fprintf(stderr, "netlib stand-in: watchUninstall not available here\n");
}

JNIEXPORT jstring JNICALL Java_com_android_cheyooh_netlib_NetLib_getSecrectKey(JNIEnv *env, jclass c) {
    return property(env, "cheyooh.secret", "");
}

JNIEXPORT jstring JNICALL Java_com_android_cheyooh_netlib_NetLib_getServerUrl(JNIEnv *env, jclass c) {
    return property(env, "cheyooh.server", "http://127.0.0.1:8765/");
}

JNIEXPORT jstring JNICALL Java_com_android_cheyooh_netlib_NetLib_getNewServerUrl(JNIEnv *env, jclass c) {
    return property(env, "cheyooh.server", "http://127.0.0.1:8765/");
}
