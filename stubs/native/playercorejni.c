/*
 * Stand-in for the native player library libplayercorejni.so (not the real library): the JNI
 * side of nativeInterface.playerView. Each view gets its own player, numbered in the view's
 * mInstance field by nativeOnCreate. Nothing is fetched or decoded; playback runs in time only,
 * on android.os.SystemClock.uptimeMillis() (so it follows Robolectric's clock), and the view
 * hears what a real player reports, through its JNI_Callback(int):
 *   - nativePlayerStart(url, startMs, timeout, scale): 51 (media info), 52 (buffering),
 *     53 (about to play), 54 (playing); an empty url gives 24 (nothing to play).
 *     nativePlayerLoad does the same up to 53 and waits paused; nativePlayerResume then gives 54.
 *   - A live stream (rtmp:// URL, or a path with "/live/") has no length and plays until
 *     stopped. Any other URL is a recording of stub.player.length_ms milliseconds (Java system
 *     property, default 60000), started at startMs; the position poll (nativePlayerGetPlayPos)
 *     that finds it at its end reports 55 (finished).
 *   - The picture is 640x480 (the anchor's default capture size).
 * Built by the pom with gcc -shared -fPIC against the JDK's JNI headers into target/native.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

enum {
    VPC_NO_PLAY_OBJECT = 24, VPC_NOTIFY_MEDIA_INFO = 51, VPC_START_BUFFER_DATA = 52,
    VPC_PRE_PLAY = 53, VPC_START_PLAY = 54, VPC_PLAY_FINISH = 55
};
enum { IDLE, LOADED, PLAYING, PAUSED, FINISHED };

#define VIDEO_WIDTH 640
#define VIDEO_HEIGHT 480
#define BUFFER_AHEAD_MS 5000
#define DEFAULT_LENGTH_MS 60000

typedef struct {
    int state;
    int live;
    int scale;
    jlong length;
    jlong base;       /* position when the clock below started, or the paused position */
    jlong started_at;
} Player;

static Player *players;
static int player_count;

static Player *player_of(JNIEnv *env, jobject view) {
    jclass cls = (*env)->GetObjectClass(env, view);
    jfieldID field = (*env)->GetFieldID(env, cls, "mInstance", "I");
    (*env)->DeleteLocalRef(env, cls);
    int index = (*env)->GetIntField(env, view, field);
    return index >= 1 && index <= player_count ? &players[index - 1] : NULL;
}

static jlong uptime_ms(JNIEnv *env) {
    jclass clock = (*env)->FindClass(env, "android/os/SystemClock");
    jmethodID uptime = (*env)->GetStaticMethodID(env, clock, "uptimeMillis", "()J");
    jlong now = (*env)->CallStaticLongMethod(env, clock, uptime);
    (*env)->DeleteLocalRef(env, clock);
    return now;
}

static jlong length_setting(JNIEnv *env) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, "stub.player.length_ms");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get, key);
    jlong length = DEFAULT_LENGTH_MS;
    if (value != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
        length = atoll(chars);
        (*env)->ReleaseStringUTFChars(env, value, chars);
        (*env)->DeleteLocalRef(env, value);
    }
    (*env)->DeleteLocalRef(env, key);
    (*env)->DeleteLocalRef(env, system);
    return length;
}

static void report(JNIEnv *env, jobject view, int event) {
    jclass cls = (*env)->GetObjectClass(env, view);
    jmethodID callback = (*env)->GetMethodID(env, cls, "JNI_Callback", "(I)V");
    (*env)->DeleteLocalRef(env, cls);
    if (callback != NULL) {
        (*env)->CallVoidMethod(env, view, callback, (jint) event);
    }
}

static jlong position(JNIEnv *env, Player *p) {
    switch (p->state) {
        case PLAYING: {
            jlong now = p->base + (uptime_ms(env) - p->started_at);
            return p->live || now < p->length ? now : p->length;
        }
        case LOADED:
        case PAUSED:
            return p->base;
        case FINISHED:
            return p->length;
        default:
            return 0;
    }
}

static void open_media(JNIEnv *env, jobject view, jstring url, jint start_ms, jint scale, int play) {
    Player *p = player_of(env, view);
    if (p == NULL) {
        return;
    }
    const char *chars = url != NULL ? (*env)->GetStringUTFChars(env, url, NULL) : NULL;
    int empty = chars == NULL || chars[0] == '\0';
    p->live = !empty && (strncmp(chars, "rtmp://", 7) == 0 || strstr(chars, "/live/") != NULL);
    if (chars != NULL) {
        (*env)->ReleaseStringUTFChars(env, url, chars);
    }
    p->scale = scale;
    if (empty) {
        p->state = IDLE;
        report(env, view, VPC_NO_PLAY_OBJECT);
        return;
    }
    p->length = p->live ? 0 : length_setting(env);
    p->base = p->live || start_ms < 0 ? 0 : (start_ms > p->length ? p->length : start_ms);
    p->started_at = uptime_ms(env);
    p->state = play ? PLAYING : LOADED;
    report(env, view, VPC_NOTIFY_MEDIA_INFO);
    report(env, view, VPC_START_BUFFER_DATA);
    report(env, view, VPC_PRE_PLAY);
    if (play) {
        report(env, view, VPC_START_PLAY);
    }
}

JNIEXPORT void JNICALL Java_nativeInterface_playerView_nativeOnCreate(JNIEnv *env, jobject thiz) {
    Player *grown = realloc(players, sizeof(Player) * (player_count + 1));
    if (grown == NULL) {
        return;
    }
    players = grown;
    memset(&players[player_count], 0, sizeof(Player));
    players[player_count].scale = 2;
    player_count++;
    jclass cls = (*env)->GetObjectClass(env, thiz);
    (*env)->SetIntField(env, thiz, (*env)->GetFieldID(env, cls, "mInstance", "I"), player_count);
    (*env)->DeleteLocalRef(env, cls);
}

JNIEXPORT void JNICALL Java_nativeInterface_playerView_nativeOnDelete(JNIEnv *env, jobject thiz) {
    Player *p = player_of(env, thiz);
    if (p != NULL) {
        p->state = IDLE;
    }
}

JNIEXPORT void JNICALL Java_nativeInterface_playerView_nativeSetSurface(JNIEnv *env, jobject thiz, jobject surface) {
    /* The stand-in draws nothing, so the surface is not kept. */
}

JNIEXPORT void JNICALL Java_nativeInterface_playerView_nativeSurfaceChanged(JNIEnv *env, jobject thiz, jobject surface) {
    /* As nativeSetSurface. */
}

JNIEXPORT jint JNICALL Java_nativeInterface_playerView_nativePlayerVideoScale(JNIEnv *env, jobject thiz, jint scale) {
    Player *p = player_of(env, thiz);
    if (p != NULL) {
        p->scale = scale;
    }
    return 0;
}

JNIEXPORT void JNICALL Java_nativeInterface_playerView_nativePlayerStart(JNIEnv *env, jobject thiz, jstring url, jint start_ms, jint time_out, jint scale) {
    open_media(env, thiz, url, start_ms, scale, 1);
}

JNIEXPORT void JNICALL Java_nativeInterface_playerView_nativePlayerLoad(JNIEnv *env, jobject thiz, jstring url, jint start_ms, jint time_out, jint scale) {
    open_media(env, thiz, url, start_ms, scale, 0);
}

JNIEXPORT void JNICALL Java_nativeInterface_playerView_nativePlayerPause(JNIEnv *env, jobject thiz, jint pause_flag) {
    Player *p = player_of(env, thiz);
    if (p != NULL && p->state == PLAYING) {
        p->base = position(env, p);
        p->state = PAUSED;
    }
}

JNIEXPORT void JNICALL Java_nativeInterface_playerView_nativePlayerResume(JNIEnv *env, jobject thiz) {
    Player *p = player_of(env, thiz);
    if (p != NULL && (p->state == PAUSED || p->state == LOADED)) {
        int first = p->state == LOADED;
        p->started_at = uptime_ms(env);
        p->state = PLAYING;
        if (first) {
            report(env, thiz, VPC_START_PLAY);
        }
    }
}

JNIEXPORT void JNICALL Java_nativeInterface_playerView_nativeOnPause(JNIEnv *env, jobject thiz) {
    Java_nativeInterface_playerView_nativePlayerPause(env, thiz, 0);
}

JNIEXPORT void JNICALL Java_nativeInterface_playerView_nativeOnResume(JNIEnv *env, jobject thiz) {
    Java_nativeInterface_playerView_nativePlayerResume(env, thiz);
}

JNIEXPORT void JNICALL Java_nativeInterface_playerView_nativePlayerStop(JNIEnv *env, jobject thiz) {
    Player *p = player_of(env, thiz);
    if (p != NULL) {
        p->state = IDLE;
        p->base = 0;
    }
}

JNIEXPORT jint JNICALL Java_nativeInterface_playerView_nativePlayerGetLength(JNIEnv *env, jobject thiz) {
    Player *p = player_of(env, thiz);
    return p != NULL ? (jint) p->length : 0;
}

JNIEXPORT jint JNICALL Java_nativeInterface_playerView_nativePlayerGetPlayPos(JNIEnv *env, jobject thiz) {
    Player *p = player_of(env, thiz);
    if (p == NULL) {
        return 0;
    }
    jlong now = position(env, p);
    if (p->state == PLAYING && !p->live && now >= p->length) {
        p->state = FINISHED;
        report(env, thiz, VPC_PLAY_FINISH);
    }
    return (jint) now;
}

JNIEXPORT jint JNICALL Java_nativeInterface_playerView_nativePlayerGetBufTime(JNIEnv *env, jobject thiz) {
    Player *p = player_of(env, thiz);
    if (p == NULL || p->state == IDLE || p->state == FINISHED) {
        return 0;
    }
    if (p->live) {
        return BUFFER_AHEAD_MS;
    }
    jlong left = p->length - position(env, p);
    return (jint) (left < BUFFER_AHEAD_MS ? left : BUFFER_AHEAD_MS);
}

JNIEXPORT void JNICALL Java_nativeInterface_playerView_nativePlayerSeek(JNIEnv *env, jobject thiz, jint ms) {
    Player *p = player_of(env, thiz);
    if (p == NULL || p->live || p->state == IDLE) {
        return;
    }
    p->base = ms < 0 ? 0 : (ms > p->length ? p->length : ms);
    p->started_at = uptime_ms(env);
    if (p->state == FINISHED) {
        p->state = PLAYING;
    }
}

JNIEXPORT jint JNICALL Java_nativeInterface_playerView_nativeGetVideoWidth(JNIEnv *env, jobject thiz) {
    return VIDEO_WIDTH;
}

JNIEXPORT jint JNICALL Java_nativeInterface_playerView_nativeGetVideoHeight(JNIEnv *env, jobject thiz) {
    return VIDEO_HEIGHT;
}
