#include <jni.h>

// The password of the PDF assets. The assets that ship with the project carry none.
extern "C" JNIEXPORT jstring JNICALL
Java_zenveza_weare_com_tnpscgroup1studymaterial_PdfActivity_stringFromJNI(JNIEnv *env, jobject) {
    return env->NewStringUTF("");
}
