/*
 * Stand-in for libFFMPEG.so, the FFmpeg demuxers and decoders (not the real library).
 * nativeInterface.CameraPreviewInterface and/or nativeInterface.playerView load it before their
 * own library (System.loadLibrary order); the stand-ins of those libraries (videoLive.c,
 * playercorejni.c) encode, send and decode nothing, so this library only has to load and
 * declare the JNI version it is written against.
 * Built by the pom with gcc -shared -fPIC against the JDK's JNI headers into target/native.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
