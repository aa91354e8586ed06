/* Stand-in for the anti-cheat SDK's native library libtersafe: the JNI functions of
   com.tencent.tersafe2.TP2Sdk log what they get to android.util.Log (tag "tersafe") and
   answer 0. */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static void append(JNIEnv *env, char *line, size_t size, jstring text)
{
    if (text == NULL)
        return;
    const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
    strncat(line, " ", size - strlen(line) - 1);
    strncat(line, chars, size - strlen(line) - 1);
    (*env)->ReleaseStringUTFChars(env, text, chars);
}

static void log_line(JNIEnv *env, char *line, size_t size, jstring text, jstring more)
{
    append(env, line, size, text);
    append(env, line, size, more);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "tersafe"),
            (*env)->NewStringUTF(env, line));
}

JNIEXPORT jint JNICALL Java_com_tencent_tersafe2_TP2Sdk_init(JNIEnv *env, jclass cls, jint modId)
{
    char line[64];
    snprintf(line, sizeof line, "init %d", modId);
    log_line(env, line, sizeof line, NULL, NULL);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_tencent_tersafe2_TP2Sdk_onUserLogin(JNIEnv *env, jclass cls,
        jint type, jint flag, jstring openId, jstring pf)
{
    char line[1024];
    snprintf(line, sizeof line, "onUserLogin %d %d", type, flag);
    log_line(env, line, sizeof line, openId, pf);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_tencent_tersafe2_TP2Sdk_sendCmd(JNIEnv *env, jclass cls, jstring cmd)
{
    char line[1024] = "sendCmd";
    log_line(env, line, sizeof line, cmd, NULL);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_tencent_tersafe2_TP2Sdk_sendStr(JNIEnv *env, jclass cls, jstring str)
{
    char line[1024] = "sendStr";
    log_line(env, line, sizeof line, str, NULL);
    return 0;
}
