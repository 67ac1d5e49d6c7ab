/*
 * Stand-in for the native push library libvideoLive.so (not the real library): the JNI side of
 * nativeInterface.CameraPreviewInterface (a singleton, so the state here is global). It keeps the
 * stream settings and mixer values it is given, opens the camera through the Java stand-in
 * org.webrtc.VideoCapturerAndroid, and reports what the Java side waits for:
 *   - preview: nativeGetCaptureObject stores the capturer in the object's `capturer` field and
 *     calls doStartPreview(); after a camera switch (nativeSetCameraPos with a new position while
 *     a preview runs) doStartPreview() is called again, which also ends the switch.
 *   - push: nativeStart calls JNI_Callback(1) (NOTIFY_CONNECT_OK) for a push URL, or
 *     JNI_Callback(2) (NOTIFY_CONNECT_TIMEOUT) for an empty one; no bytes are sent anywhere.
 *   - background music: nativeStartBackgroundMusic(path, startMs, lyric) plays the file in
 *     time only: status 7 (unplayable) for a missing or empty file, otherwise 5 (ready) at the
 *     first status poll after each start, then 0 (playing) until the position reaches the length,
 *     then 6 (ended); 1 when stopped or never started. The length is the file's MP3 length (from
 *     the first frame's bit rate, 128 kbit/s when no frame header is found); the position runs
 *     from startMs on android.os.SystemClock.uptimeMillis(), so it follows Robolectric's clock.
 * Built by the pom with gcc -shared -fPIC against the JDK's JNI headers into target/native.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <sys/stat.h>

enum { NOTIFY_CONNECT_OK = 1, NOTIFY_CONNECT_TIMEOUT = 2 };
enum { MUSIC_PLAYING = 0, MUSIC_STOPPED = 1, MUSIC_READY = 5, MUSIC_ENDED = 6, MUSIC_UNPLAYABLE = 7 };

static jobject app_context;
static jobject surface;
static jobject capturer;
static int instance_count;
static int instance;
static int camera_pos = -1;
static int preview_started;

static int video_width, video_height, video_fps, video_kbps;
static int audio_rate, audio_channels, audio_kbps;
static int streaming;
static char push_url[2048];
static int push_mode;

static int appearance_level;
static int pitch;
static int audio_mute;
static float mixer_voice = 1.0f;
static float mixer_bgm = 0.6f;
static float reverb;

static int music_state = MUSIC_STOPPED;
static int music_ready_pending;
static jlong music_length;
static jlong music_base;
static jlong music_started_at;

static jlong uptime_ms(JNIEnv *env) {
    jclass clock = (*env)->FindClass(env, "android/os/SystemClock");
    jmethodID uptime = (*env)->GetStaticMethodID(env, clock, "uptimeMillis", "()J");
    jlong now = (*env)->CallStaticLongMethod(env, clock, uptime);
    (*env)->DeleteLocalRef(env, clock);
    return now;
}

static void replace_global(JNIEnv *env, jobject *slot, jobject value) {
    if (*slot != NULL) {
        (*env)->DeleteGlobalRef(env, *slot);
    }
    *slot = value != NULL ? (*env)->NewGlobalRef(env, value) : NULL;
}

static void call_void(JNIEnv *env, jobject obj, const char *name, const char *sig, int arg) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    jmethodID method = (*env)->GetMethodID(env, cls, name, sig);
    (*env)->DeleteLocalRef(env, cls);
    if (method == NULL) {
        return; /* NoSuchMethodError is pending for the caller */
    }
    if (strcmp(sig, "(I)V") == 0) {
        (*env)->CallVoidMethod(env, obj, method, (jint) arg);
    } else {
        (*env)->CallVoidMethod(env, obj, method);
    }
}

/* Stops the capturer's camera and lets go of it. */
static void release_capturer(JNIEnv *env) {
    if (capturer != NULL) {
        call_void(env, capturer, "dispose", "()V", 0);
        replace_global(env, &capturer, NULL);
    }
    preview_started = 0;
    camera_pos = -1;
}

/* Length in ms of an MP3 file of `size` bytes, from the bit rate of its first frame. */
static jlong mp3_length_ms(FILE *file, long size) {
    static const int mpeg1_l3[16] = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};
    static const int mpeg2_l3[16] = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0};
    unsigned char head[10];
    long offset = 0;
    int kbps = 128;
    if (fread(head, 1, 10, file) == 10 && memcmp(head, "ID3", 3) == 0) {
        offset = 10 + ((head[6] & 0x7f) << 21 | (head[7] & 0x7f) << 14 | (head[8] & 0x7f) << 7 | (head[9] & 0x7f));
    }
    fseek(file, offset, SEEK_SET);
    int prev = fgetc(file), cur;
    while ((cur = fgetc(file)) != EOF) {
        if (prev == 0xff && (cur & 0xe0) == 0xe0 && (cur & 0x06) == 0x02) { /* frame sync, layer III */
            int bits = fgetc(file);
            int index = bits == EOF ? 0 : (bits >> 4) & 0x0f;
            int rate = (cur & 0x18) == 0x18 ? mpeg1_l3[index] : mpeg2_l3[index];
            if (rate > 0) {
                kbps = rate;
                offset = ftell(file) - 3;
                break;
            }
        }
        prev = cur;
    }
    return (jlong) (size - offset) * 8 / kbps;
}

static jlong music_position(JNIEnv *env) {
    switch (music_state) {
        case MUSIC_PLAYING: {
            jlong position = music_base + (uptime_ms(env) - music_started_at);
            return position < music_length ? position : music_length;
        }
        case MUSIC_STOPPED:
            return music_base;
        case MUSIC_ENDED:
            return music_length;
        default:
            return 0;
    }
}

JNIEXPORT jint JNICALL Java_nativeInterface_CameraPreviewInterface_nativeCreateInstance(JNIEnv *env, jobject thiz) {
    instance = ++instance_count;
    return instance;
}

JNIEXPORT jboolean JNICALL Java_nativeInterface_CameraPreviewInterface_initializeAndroidGlobals(JNIEnv *env, jclass cls, jobject context) {
    replace_global(env, &app_context, context);
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_nativeInterface_CameraPreviewInterface_nativeSetSurface(JNIEnv *env, jobject thiz, jobject view_surface) {
    replace_global(env, &surface, view_surface);
}

JNIEXPORT void JNICALL Java_nativeInterface_CameraPreviewInterface_nativeSetAppearanceLevel(JNIEnv *env, jobject thiz, jint level) {
    appearance_level = level;
}

JNIEXPORT void JNICALL Java_nativeInterface_CameraPreviewInterface_nativeSetPitch(JNIEnv *env, jobject thiz, jint level) {
    pitch = level;
}

JNIEXPORT jint JNICALL Java_nativeInterface_CameraPreviewInterface_nativeGetPitch(JNIEnv *env, jobject thiz) {
    return pitch;
}

JNIEXPORT void JNICALL Java_nativeInterface_CameraPreviewInterface_nativeSetAudioMute(JNIEnv *env, jobject thiz, jint mode) {
    audio_mute = mode;
}

JNIEXPORT void JNICALL Java_nativeInterface_CameraPreviewInterface_nativeSetMixerParamaters(JNIEnv *env, jobject thiz, jfloat voice, jfloat background) {
    mixer_voice = voice;
    mixer_bgm = background;
}

JNIEXPORT jfloat JNICALL Java_nativeInterface_CameraPreviewInterface_nativeGetMixerVoiceParamater(JNIEnv *env, jobject thiz) {
    return mixer_voice;
}

JNIEXPORT jfloat JNICALL Java_nativeInterface_CameraPreviewInterface_nativeGetMixerBGMParamater(JNIEnv *env, jobject thiz) {
    return mixer_bgm;
}

JNIEXPORT void JNICALL Java_nativeInterface_CameraPreviewInterface_nativeSetReverb(JNIEnv *env, jobject thiz, jfloat level) {
    reverb = level;
}

JNIEXPORT jfloat JNICALL Java_nativeInterface_CameraPreviewInterface_nativeGetReverb(JNIEnv *env, jobject thiz) {
    return reverb;
}

JNIEXPORT jint JNICALL Java_nativeInterface_CameraPreviewInterface_nativeCreateVideoStream(JNIEnv *env, jobject thiz, jint w, jint h, jint framerate, jint kbps) {
    video_width = w;
    video_height = h;
    video_fps = framerate;
    video_kbps = kbps;
    return 0;
}

JNIEXPORT jint JNICALL Java_nativeInterface_CameraPreviewInterface_nativeCreateAudioStream(JNIEnv *env, jobject thiz, jint samplerate, jint channels, jint kbps) {
    audio_rate = samplerate;
    audio_channels = channels;
    audio_kbps = kbps;
    return 0;
}

JNIEXPORT void JNICALL Java_nativeInterface_CameraPreviewInterface_nativeSetup(JNIEnv *env, jobject thiz, jstring device_name) {
    release_capturer(env);
    jclass cls = (*env)->FindClass(env, "org/webrtc/VideoCapturerAndroid");
    if (cls == NULL) {
        return;
    }
    jmethodID create = (*env)->GetStaticMethodID(env, cls, "create", "(Ljava/lang/String;)Lorg/webrtc/VideoCapturerAndroid;");
    jobject created = (*env)->CallStaticObjectMethod(env, cls, create, device_name);
    (*env)->DeleteLocalRef(env, cls);
    if (created != NULL) {
        replace_global(env, &capturer, created);
        (*env)->DeleteLocalRef(env, created);
    }
}

JNIEXPORT jobject JNICALL Java_nativeInterface_CameraPreviewInterface_nativeGetCaptureObject(JNIEnv *env, jobject thiz) {
    if (capturer == NULL) {
        return NULL;
    }
    if (!preview_started) {
        jclass cls = (*env)->GetObjectClass(env, thiz);
        jfieldID field = (*env)->GetFieldID(env, cls, "capturer", "Lorg/webrtc/VideoCapturerAndroid;");
        (*env)->DeleteLocalRef(env, cls);
        if (field == NULL) {
            return NULL;
        }
        (*env)->SetObjectField(env, thiz, field, capturer);
        preview_started = 1;
        call_void(env, thiz, "doStartPreview", "()V", 0);
        if ((*env)->ExceptionCheck(env)) {
            return NULL;
        }
    }
    return (*env)->NewLocalRef(env, capturer);
}

JNIEXPORT void JNICALL Java_nativeInterface_CameraPreviewInterface_nativeSetCameraPos(JNIEnv *env, jobject thiz, jint pos) {
    int switched = preview_started && capturer != NULL && camera_pos != -1 && pos != camera_pos;
    camera_pos = pos;
    if (switched) {
        call_void(env, thiz, "doStartPreview", "()V", 0);
    }
}

JNIEXPORT void JNICALL Java_nativeInterface_CameraPreviewInterface_nativeStart(JNIEnv *env, jobject thiz, jstring url, jint mode) {
    const char *chars = url != NULL ? (*env)->GetStringUTFChars(env, url, NULL) : NULL;
    snprintf(push_url, sizeof push_url, "%s", chars != NULL ? chars : "");
    if (chars != NULL) {
        (*env)->ReleaseStringUTFChars(env, url, chars);
    }
    push_mode = mode;
    streaming = push_url[0] != '\0';
    call_void(env, thiz, "JNI_Callback", "(I)V", streaming ? NOTIFY_CONNECT_OK : NOTIFY_CONNECT_TIMEOUT);
}

JNIEXPORT void JNICALL Java_nativeInterface_CameraPreviewInterface_nativeStop(JNIEnv *env, jobject thiz) {
    streaming = 0;
}

JNIEXPORT jint JNICALL Java_nativeInterface_CameraPreviewInterface_nativeGetUploadSpeed(JNIEnv *env, jobject thiz) {
    return streaming ? video_kbps + audio_kbps : 0;
}

JNIEXPORT void JNICALL Java_nativeInterface_CameraPreviewInterface_nativeReleaseStream(JNIEnv *env, jobject thiz) {
    streaming = 0;
    video_width = video_height = video_fps = video_kbps = 0;
    audio_rate = audio_channels = audio_kbps = 0;
    release_capturer(env);
}

JNIEXPORT void JNICALL Java_nativeInterface_CameraPreviewInterface_nativeReleaseInstance(JNIEnv *env, jobject thiz) {
    Java_nativeInterface_CameraPreviewInterface_nativeReleaseStream(env, thiz);
    replace_global(env, &surface, NULL);
    instance = 0;
}

JNIEXPORT void JNICALL Java_nativeInterface_CameraPreviewInterface_nativeStartBackgroundMusic(JNIEnv *env, jobject thiz, jstring path, jint start_ms, jstring lyric) {
    const char *file_name = path != NULL ? (*env)->GetStringUTFChars(env, path, NULL) : NULL;
    struct stat info;
    FILE *file = NULL;
    if (file_name != NULL && stat(file_name, &info) == 0 && S_ISREG(info.st_mode) && info.st_size > 0) {
        file = fopen(file_name, "rb");
    }
    if (file_name != NULL) {
        (*env)->ReleaseStringUTFChars(env, path, file_name);
    }
    if (file == NULL) {
        music_state = MUSIC_UNPLAYABLE;
        music_length = music_base = 0;
        return;
    }
    music_length = mp3_length_ms(file, (long) info.st_size);
    fclose(file);
    music_base = start_ms < 0 ? 0 : (start_ms > music_length ? music_length : start_ms);
    music_started_at = uptime_ms(env);
    music_state = MUSIC_PLAYING;
    music_ready_pending = 1;
}

JNIEXPORT void JNICALL Java_nativeInterface_CameraPreviewInterface_nativeStopBackgroundMusic(JNIEnv *env, jobject thiz) {
    if (music_state == MUSIC_PLAYING) {
        music_base = music_position(env);
        music_state = MUSIC_STOPPED;
    }
}

JNIEXPORT jint JNICALL Java_nativeInterface_CameraPreviewInterface_nativeGetBackgroundMusicStatus(JNIEnv *env, jobject thiz) {
    if (music_state != MUSIC_PLAYING) {
        return music_state;
    }
    if (music_ready_pending) {
        music_ready_pending = 0;
        return MUSIC_READY;
    }
    if (music_position(env) >= music_length) {
        music_state = MUSIC_ENDED;
    }
    return music_state;
}

JNIEXPORT jint JNICALL Java_nativeInterface_CameraPreviewInterface_nativeGetBackgroundMusicLength(JNIEnv *env, jobject thiz) {
    return (jint) music_length;
}

JNIEXPORT jint JNICALL Java_nativeInterface_CameraPreviewInterface_nativeGetBackgroundMusicTime(JNIEnv *env, jobject thiz) {
    return (jint) music_position(env);
}
