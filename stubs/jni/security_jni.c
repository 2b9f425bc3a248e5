/*
 * Stand-in for the app's missing native library security_jni, built for the host by
 * scripts/build-res.sh. It holds no keys and no decoder: every function refuses by throwing,
 * so Security falls back to its own Java paths and AppAuth.isDomainAllowed answers false.
 */
#include <jni.h>

static void refuse(JNIEnv *env) {
    jclass c = (*env)->FindClass(env, "java/lang/UnsupportedOperationException");
    (*env)->ThrowNew(env, c, "security_jni stand-in: refused");
}

JNIEXPORT jstring JNICALL Java_com_welvonor_vu_player_player_parent_utils_Security_encodeStringNative(
        JNIEnv *env, jclass cls, jstring deviceId, jstring appPackage, jstring version) {
    refuse(env);
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_welvonor_vu_player_player_parent_utils_Security_decodeStringNative(
        JNIEnv *env, jclass cls, jstring encoded) {
    refuse(env);
    return NULL;
}

JNIEXPORT jboolean JNICALL Java_com_welvonor_vu_player_player_parent_utils_AppAuth_chkDomainNative(
        JNIEnv *env, jclass cls, jstring domain) {
    refuse(env);
    return JNI_FALSE;
}
