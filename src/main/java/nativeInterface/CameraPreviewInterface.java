/*
 * Wraps the native live-push library as one shared instance that sizes the camera capture, builds
 * the encoder streams, starts and stops the push, and passes native events to a listener. init
 * must run first: it creates the event handler and the native instance, then onPrepared opens the
 * camera only to pick the supported preview size closest in area to the preset. CreateAndSetup,
 * called from CameraSurfaceView once a surface exists, creates the video and audio streams and
 * gets the capturer that switchCamera, openLight and doStartPreview later use. unPrepared frees
 * the streams only, while doDestroy also frees the native instance.
 */
package nativeInterface;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;
import android.widget.RelativeLayout;

import com.seldenex.starflicker.util.Logger;

import java.util.List;

import org.webrtc.VideoCapturerAndroid;

// 推流采集与底层库的交互接口类
public class CameraPreviewInterface implements Runnable {

	// 采集图像旋转角度
	public static final int PIC_ORIENTATION_0 = 0;
	public static final int PIC_ORIENTATION_90 = 90;
	public static final int PIC_ORIENTATION_180 = 180;
	public static final int PIC_ORIENTATION_270 = 270;

	private static CameraPreviewInterface mInterface = null;
	// 预设分辨率
	private int w;
	private int h;
	// 帧率
	private int fps;
	// 码流
	private int kbps;
	private static final String TAG = "LIVE";
	// 上下文句柄
	private Context mContext;
	public boolean isPreviewing = false;
	public int cameraType = Camera.CameraInfo.CAMERA_FACING_FRONT;// 当前采集图像的摄像头
	private int orientation = PIC_ORIENTATION_90;// 采集图像的方向
	private int mInstance;
	// SurfaceView句柄
	private CameraSurfaceView mSurfaceView;
	private int width;// 实际采集图像宽度
	private int height;// 实际采集图像高度
	private VideoCapturerAndroid capturer;
	private RelativeLayout surfaceLayout;

	// 推流事件
	public static final int NOTIFY_CONNECT_OK = 1;
	public static final int NOTIFY_CONNECT_TIMEOUT = 2;
	public static final int NOTIFY_SEND_OK = 3;
	public static final int NOTIFY_SEND_PENDING = 4;

	// 网络质量回调函数
	private NetInfoListener netInfoListener;

	// 摄像头变换回调接口
	private SwitchCameraListener mSwitchCameraListener;

	boolean swit = false;
	private int ScreenHeight = 0;
	private int ScreenWidth = 0;
	// 预览前尺寸
	private int w_before = 0;
	private int h_before = 0;
	// 预览后实际尺寸
	private int w_after = 0;
	private int h_after = 0;
	private float xScale = 1.0f;
	private float yScale = 1.0f;
	private float fScale = 1.0f;// 预览后宽比高
	private int new_id;
	private Handler handler;

	static {
		// Runs when the class is first used, so every native method below is bound before an
		// instance exists; a missing library throws UnsatisfiedLinkError here.
		System.loadLibrary("FraunhoferAAC");
		System.loadLibrary("openh264");
		System.loadLibrary("rtmp");
		System.loadLibrary("FFMPEG");
		System.loadLibrary("videoLive");
	}

	public native int nativeCreateInstance();

	public static native boolean initializeAndroidGlobals(Object context);

	public native void nativeSetSurface(Surface surface);

	public native void nativeSetAppearanceLevel(int level);// 美颜

	public native void nativeSetPitch(int level); // 变音

	public native void nativeSetAudioMute(int mode); // 静音

	public native void nativeSetMixerParamaters(float Voice, float background);// 设置混音参数

	public native float nativeGetMixerVoiceParamater();// 获取混音参数

	public native float nativeGetMixerBGMParamater();// 获取混音参数

	public native void nativeSetReverb(float level); // 混响

	public native void nativeReleaseInstance();// 回收实例

	public native int nativeCreateVideoStream(int w, int h, int framerate,
			int kbps);// 创建stream

	public native int nativeCreateAudioStream(int samplerate, int channels,
			int kbps);// 创建stream

	public native void nativeReleaseStream();// 回收流空间

	public native void nativeSetCameraPos(int i);

	public native void nativeSetup(String deviceName);// 启动捕捉。

	public native void nativeStart(String url, int mode);// 启动推流

	public native void nativeStop();// 停止推流

	public native VideoCapturerAndroid nativeGetCaptureObject(); // 获得采集对象

	public native void nativeStartBackgroundMusic(String path, int loop,
			String lyric);// 播放背景音乐

	public native void nativeStopBackgroundMusic();// 停止播放背景音乐

	public native int nativeGetBackgroundMusicStatus(); // 获取背景音乐播放状态

	public native int nativeGetUploadSpeed(); // 获取上传速度

	public native int nativeGetPitch();// 获取变音值

	public native float nativeGetReverb();// 获取混响值

	public native int nativeGetBackgroundMusicLength();// 获取背景音乐长度

	public native int nativeGetBackgroundMusicTime();// 获取背景音乐播放进度

	// 获取单例
	public static synchronized CameraPreviewInterface getInstance() {
		// Created lazily under the class lock, so concurrent first calls still share the one
		// instance that holds all the state below.
		if (mInterface == null) {
			mInterface = new CameraPreviewInterface();
		}
		return mInterface;
	}

	// 网络质量回调接口
	public interface NetInfoListener {
		void onInfo(int event);
	}

	public void setNetInfoListener(NetInfoListener netInfoListener) {
		this.netInfoListener = netInfoListener;
	}

	// 初始化
	public void init(Context context, RelativeLayout surfaceLayout,
			CameraSurfaceView surfaceView, int width, int height, int kbps,
			int fps) {

		Logger.i("liveb", "宽度=" + width + ",高度=" + height + ",帧率=" + fps
				+ ",比特率=" + kbps);
		// The Handler binds to the looper of the thread calling init, so listener callbacks run
		// there rather than on the native thread. Only connect-ok and connect-timeout are passed
		// on; the send events are dropped.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case NOTIFY_CONNECT_OK:
					if (netInfoListener != null) {
						Logger.i("vivi", "NOTIFY_CONNECT_OK");
						netInfoListener.onInfo(NOTIFY_CONNECT_OK);
					}
					break;
				case NOTIFY_CONNECT_TIMEOUT:
					if (netInfoListener != null) {
						Logger.i("vivi", "NOTIFY_CONNECT_TIMEOUT");
						netInfoListener.onInfo(NOTIFY_CONNECT_TIMEOUT);
					}
					break;
				}
			}
		};

		mContext = context;
		this.surfaceLayout = surfaceLayout;
		CameraPreviewInterface.initializeAndroidGlobals(context);
		mSurfaceView = surfaceView;
		// The native instance must exist before any stream call; its return value is not kept.
		nativeCreateInstance();
		// Picks the actual capture size from the preset before CreateAndSetup reads width and
		// height.
		onPrepared(width, height, fps, kbps);
		setOrientation(PIC_ORIENTATION_90);

	}

	/**
	 * Called from native code with one of the NOTIFY_ values; posting through handler moves the
	 * event to the init thread. init must have run, since handler is created there.
	 */
	public void JNI_Callback(int event) {
		Logger.e("LIVEMSG", "start返回信息" + event);
		Message msg = new Message();
		msg.what = event;
		handler.sendMessage(msg);
	}

	/**
	 * Clears only Java references; the native instance and streams stay until their own release
	 * calls.
	 */
	public void unnit() {
		mContext = null;
		mSurfaceView = null;
		capturer = null;

		isPreviewing = false;
	}

	// 预设置参数
	public void onPrepared(int w, int h, int fps, int kbps) {
		// 采集需要作预处理判断
		this.w = w;
		this.h = h;
		this.fps = fps;
		this.kbps = kbps;
		Logger.i("liveb", "预设宽度=" + this.w + ",预设高度=" + this.h + ",帧率=" + fps
				+ ",比特率=" + kbps);
		// The camera is opened only to read its supported preview sizes and is then released. On
		// any failure, a busy or missing camera included, the stream takes the preset size.
		Camera camera;
		try {
			Logger.d(TAG, "Opening camera " + cameraType);
			camera = Camera.open(cameraType);
			Camera.Parameters parameters = camera.getParameters();
			Camera.Size defaultSize = getPictureSize(parameters, this.w, this.h);
			this.width = defaultSize.width;
			this.height = defaultSize.height;
			Logger.i("liveb", "实际宽度=" + w + ",实际高度=" + h + ",帧率=" + fps
					+ ",比特率=" + kbps);
			if (camera != null) {
				camera.release();
			}
		} catch (Exception e) {
			this.width = w;
			this.height = h;
		}
	}

	/**
	 * Returns the supported preview size whose pixel area is nearest width*height, and ties keep
	 * the earlier entry because the test is strict. Example: 640x480 asks for 307200 pixels, so
	 * between 640x480 (diff 0) and 1280x720 (diff 614400) it returns 640x480. An empty list
	 * returns null, which makes onPrepared fall back to the preset.
	 */
	private static Camera.Size getPictureSize(Camera.Parameters parameters,
			int width, int height) {
		int minDiff = Integer.MAX_VALUE;
		Camera.Size best = null;
		List<Camera.Size> supportedSizes = parameters.getSupportedPreviewSizes();
		int size = width * height;
		for (Camera.Size s : supportedSizes) {
			int diff = Math.abs(size - (s.width * s.height));
			if (diff < minDiff) {
				minDiff = diff;
				best = s;
			}
		}
		return best;
	}

	// 创建流，设置参数（包括创建编码器）
	public void CreateAndSetup() {
		// Uses the size chosen by onPrepared; audio is fixed at 44100 Hz, two channels and 64
		// kbps.
		nativeCreateVideoStream(width, height, fps, kbps);
		nativeCreateAudioStream(44100, 2, 64);
		// cameraType indexes the device name list when there is more than one camera; with one
		// camera the first name is used. An empty list throws here.
		String[] deviceNames = VideoCapturerAndroid.getDeviceNames();
		if (deviceNames.length > 1) {
			nativeSetup(deviceNames[cameraType]);
		} else {
			nativeSetup(deviceNames[0]);
		}
		setCameraPos();
		// capturer is only available after setup; switchCamera, openLight and doStartPreview rely
		// on it.
		capturer = nativeGetCaptureObject();
	}

	// 释放流
	public void unPrepared() {
		// Frees the streams but keeps the native instance, so a later CreateAndSetup can rebuild
		// them when the surface is recreated.
		isPreviewing = false;
		nativeStop();
		nativeReleaseStream();
	}

	public void start(String rtmp_uri, int trans_mode) {
		nativeStart(rtmp_uri, trans_mode);
		// The camera position is sent again after the push starts.
		setCameraPos();
	}

	public void setCameraPos() {
		// On one specific device model, camera id 0 is sent to native as 1; other ids and models
		// pass cameraType unchanged.
		if (Build.MODEL.equals("Lenovo A516")) {
			if (cameraType == 0) {
				nativeSetCameraPos(1);
			} else {
				nativeSetCameraPos(cameraType);
			}
		} else {
			nativeSetCameraPos(cameraType);
		}
	}

	public void setOrientation(int orientation) {
		// On that same model with cameraType 1 the angle is turned by 180, so 90 becomes 270;
		// otherwise it is stored as given.
		if (Build.MODEL.equals("Lenovo A516")) {
			if (cameraType == 1) {
				this.orientation = orientation + 180;
			} else {
				this.orientation = orientation;
			}
		} else {
			this.orientation = orientation;
		}
	}

	public void stop() {

		nativeStop();
	}

	// 移除本地底层相机数据
	public void doDestroy() {
		isPreviewing = false;
		// Resets to the front-facing value cameraType starts with. Native streaming and
		// stream memory are released before the Java references, and the native instance goes
		// last.
		cameraType = Camera.CameraInfo.CAMERA_FACING_FRONT;
		nativeStop();
		nativeReleaseStream();
		unnit();
		nativeReleaseInstance();

	}

	/**
	 * Runs as the completion callback given to capturer.switchCamera. Only here does cameraType
	 * take the new id, so it stays on the old camera until the capturer finishes.
	 */
	public void run() {
		cameraType = new_id;
		setCameraPos();
	}

	public interface SwitchCameraListener {
		public void switchCamera();

		public void doAfterSwitch();
	}

	public void switchCamera(SwitchCameraListener listener) {
		swit = false;
		// 前后摄像头切换
		new_id = (cameraType + 1) % Camera.getNumberOfCameras();
		// With two cameras the ids alternate: 1 gives 0 and 0 gives 1. With a single camera at id
		// 0 the result is 0, so the method returns without switching.
		if (cameraType != new_id) {
			swit = true;
		}
		if (!swit) {
			return;
		}
		// Without a listener nothing is switched. The listener is kept so doStartPreview can call
		// doAfterSwitch once the new camera previews.
		if (listener != null) {
			mSwitchCameraListener = listener;
			mSwitchCameraListener.switchCamera();
			if (capturer != null) {
				capturer.switchCamera(this);
			}
		}
	}

	// 开启关闭Torch
	public void openLight(boolean isShow) {

		// Does nothing until CreateAndSetup has set capturer. The torch setting and, when
		// supported, continuous-video focus go to the camera together in one setParameters call.
		if (capturer != null && null != capturer.getCamera()) {
			Camera.Parameters parameters = capturer.getCamera().getParameters();
			if (isShow) {
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			} else {
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			}
			List<String> valueList = parameters.getSupportedFocusModes();
			if (valueList.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			}
			capturer.getCamera().setParameters(parameters);
		}
	}

	public void doStartPreview() {
		Logger.i(TAG, "doStartPreview...");

		// capturer must have been set by CreateAndSetup before this runs, since it is used without
		// a null check. Focus prefers continuous-picture, then auto, and otherwise keeps the
		// current mode.
		if (null != capturer.getCamera()) {
			Camera.Parameters parameters = capturer.getCamera().getParameters();
			List<String> focusModes = parameters.getSupportedFocusModes();
			if (focusModes
					.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters
						.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			} else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			}
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			capturer.getCamera().setParameters(parameters);
			capturer.getCamera().startPreview();
			isPreviewing = true;
			// A pending switch listener gets doAfterSwitch exactly once and is then cleared.
			if (mSwitchCameraListener != null) {
				mSwitchCameraListener.doAfterSwitch();
				mSwitchCameraListener = null;
			}
			Logger.d(TAG, "最终设置:PreviewSize--With = "
					+ parameters.getPreviewSize().width + "height = "
					+ parameters.getPreviewSize().height);
			Logger.d(TAG,
					"最终设置:PictureSize--With = "
							+ parameters.getPictureSize().width + "height = "
							+ parameters.getPictureSize().height);
		}
	}

	/**
	 * True when either the width or the height differs between the before and after values.
	 */
	public boolean SurfaceChanged() {
		boolean result = true;
		if (w_before != w_after || h_before != h_after)
			result = true;
		else
			result = false;
		return result;
	}
}
