/*
 * Shows native playback on a SurfaceView. Construction registers the surface callbacks and creates
 * the native player, surface events pass the Surface to native, and start or load stop any current
 * playback before handing a path to native with the layout mode. Native code reports progress and
 * errors through JNI_Callback, which posts them to a Handler that updates playerState and passes
 * it to the listener. Length, position and buffer queries read native values, and the length stays
 * cached in mDuration until release clears it.
 */
package nativeInterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.seldenex.starflicker.util.Logger;

// 视频播放显示基类
public class playerView extends SurfaceView implements SurfaceHolder.Callback {

	public static final int BUFFER_TIME = 273;
	public static final int VIDEO_LAYOUT_ORIGIN = 0;
	public static final int VIDEO_SCALE_FIT = 1; // 等比缩放
	public static final int VIDEO_SCALE_FILL = 2; // 不等比缩放

	/**
	 * Last event code recorded by the handler; 0 after release and VPC_PLAY_FINISH after stop.
	 */
	public int playerState = 0;
	/********************************** 创建及管理部分 **************************************/
	private Context context;
	public int mInstance;

	// 播放返回回调值
	public static final int VPC_OK = 0;
	public static final int VPC_OUT_OF_MEMORY = 1;
	public static final int VPC_NO_SOURCE_DEMUX = 2;
	public static final int VPC_CONNECT_SERVER = 21;
	public static final int VPC_NETWORK_ERROR = 22;
	public static final int VPC_MEDIA_SPEC_ERROR = 23;
	public static final int VPC_NO_PLAY_OBJECT = 24;
	public static final int VPC_NET_TIME_OUT = 25;
	public static final int VPC_NOTIFY_MEDIA_INFO = 51;
	public static final int VPC_START_BUFFER_DATA = 52;
	public static final int VPC_PRE_PLAY = 53;
	public static final int VPC_START_PLAY = 54;
	public static final int VPC_PLAY_FINISH = 55;
	public static final int VPC_PLAY_BUFFER = 56;
	public static final int VPC_PLAY_FINISHED = 100; //播放结束之后
	private Context mContext;

	private float mVideoAspectRatio = 1.6667f;// 视频的比例
	private float mAspectRatio = 0.0f;
	private int mSurfaceHeight = 0;
	private int mSurfaceWidth = 0;
	private int mVideoHeight = 0;
	private int mVideoWidth = 0;
	/**
	 * This value is passed to native on start and load.
	 */
	public int mVideoLayout = VIDEO_SCALE_FILL;
	public boolean isFullScreen = true;
	boolean screenChanged = false;
	boolean screenTag = true;
	private boolean isDestroyed = false;

	private Handler handler;
	private NetPlayListener playListener;

	// 播放状态回调接口
	public interface NetPlayListener {
		void onPlay(int event);
	}

	public void setPlayListener(NetPlayListener playListener) {
		this.playListener = playListener;
		
	}

	static {
		// Loaded when the class initializes, before any constructor calls nativeOnCreate.
		System.loadLibrary("FraunhoferAAC");
		System.loadLibrary("rtmp");
		System.loadLibrary("FFMPEG");
		System.loadLibrary("playercorejni");
	}

	public native void nativeSetSurface(Surface surface);

	public native void nativeSurfaceChanged(Surface surface);

	public native void nativeOnCreate();

	public native void nativeOnDelete();

	public native void nativeOnPause();

	public native void nativeOnResume();

	public native int nativePlayerVideoScale(int video_scale);

	public native void nativePlayerStart(String media_path, int decode_type,
			int time_out, int video_scale);

	public native void nativePlayerLoad(String media_path, int decode_type,
			int time_out, int video_scale);

	public native void nativePlayerPause(int pause_flag);

	public native void nativePlayerResume();

	public native void nativePlayerStop();

	public native int nativePlayerGetLength();

	public native int nativePlayerGetPlayPos();

	public native int nativePlayerGetBufTime();

	public native void nativePlayerSeek(int secs);

	public native int nativeGetVideoWidth();

	public native int nativeGetVideoHeight();

	public playerView(Context context) {
		super(context);
		this.context = context;
		initVideoView(context);
	}

	public playerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public playerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		initVideoView(context);
	}

	private void initVideoView(Context context) {

		// 处理底层回调消息
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				// Each case calls playListener without a null check, so setPlayListener must be
				// called before native events arrive. VPC_PRE_PLAY reports the previous state
				// unchanged, VPC_PLAY_FINISH reports the state that stop sets, and codes not
				// listed, such as VPC_OK, are ignored.
				switch (msg.what) {
				case VPC_OUT_OF_MEMORY:
					playerState = VPC_OUT_OF_MEMORY;
					playListener.onPlay(playerState);
					Logger.e("playerView", "内存不足");
					break;
				case VPC_NO_SOURCE_DEMUX:
					playerState = VPC_NO_SOURCE_DEMUX;
					playListener.onPlay(playerState);
					Logger.e("playerView", "没有数据处理器.");
					break;
				case VPC_CONNECT_SERVER:
					playerState = VPC_CONNECT_SERVER;
					playListener.onPlay(playerState);
					Logger.e("playerView", "连接服务器失败.");
					break;
				case VPC_NETWORK_ERROR:
					playerState = VPC_NETWORK_ERROR;
					playListener.onPlay(playerState);
					Logger.e("playerView", "网络错误.");
					break;
				case VPC_MEDIA_SPEC_ERROR:
					playerState = VPC_MEDIA_SPEC_ERROR;
					playListener.onPlay(playerState);
					Logger.e("playerView", "数据格式错误.");
					break;
				case VPC_NO_PLAY_OBJECT:
					playerState = VPC_NO_PLAY_OBJECT;
					playListener.onPlay(playerState);
					Logger.e("playerView", "无播放对象.");
					break;
				case VPC_NET_TIME_OUT:
					playerState = VPC_NET_TIME_OUT;
					playListener.onPlay(playerState);
					Logger.e("playerView", "网络超时.");
					break;
				case VPC_START_PLAY:
					playerState = VPC_START_PLAY;
					playListener.onPlay(playerState);
					Logger.e("playerView", "开始播放");
					break;
				case VPC_PLAY_FINISH:
					stop();
					playListener.onPlay(playerState);
					Logger.e("playerView", "播放完成.");
					break;
				case VPC_NOTIFY_MEDIA_INFO:
					// The video size is read from native only when media info arrives.
					mVideoWidth = nativeGetVideoWidth();
					mVideoHeight = nativeGetVideoHeight();
					playerState = VPC_NOTIFY_MEDIA_INFO;
					playListener.onPlay(playerState);
					Logger.e("playerView", "媒体信息通知消息.");
					break;
				case VPC_START_BUFFER_DATA:
					playerState = VPC_START_BUFFER_DATA;
					playListener.onPlay(playerState);
					Logger.e("playerView", "开始缓冲数据...");
					break;
				case VPC_PRE_PLAY:
					Logger.e("playerView", "即将开始播放.");
					playListener.onPlay(playerState);
					break;
				case VPC_PLAY_BUFFER:
					Logger.e("playerView", "播放过程中缓冲数据.");
					playerState = VPC_PLAY_BUFFER;
					playListener.onPlay(playerState);
				}

			}
		};
		// The handler above binds to the looper of the constructing thread, so listener calls run
		// there. The native player is created per view, before the surface callbacks can fire.
		nativeOnCreate();
		mContext = context;
		getHolder().addCallback(this);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// Volume keys then control the music stream while this view's Activity is in front.
		if (context instanceof Activity) {
			((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}
	}

	// 开始播放
	public void start(String videoPath, int decode_type, int time_out) {
		Logger.i("vivi", "start: ");
		// A null path does nothing. Otherwise a pause command is broadcast to the music service
		// action, and current playback is stopped before the new path starts with mVideoLayout.
		if (videoPath != null) {
			Intent intent = new Intent("com.android.music.musicservicecommand");
			intent.putExtra("command", "pause");
			mContext.sendBroadcast(intent);
			release(true);
			Logger.e("playerView", "播放地址=" + videoPath);
			nativePlayerStart(videoPath, decode_type, time_out, mVideoLayout);
		}
	}

	public void load(String videoPath, int decode_type, int time_out) {
		// Same steps as start, but ends with nativePlayerLoad.
		if (videoPath != null) {
			Intent intent = new Intent("com.android.music.musicservicecommand");
			intent.putExtra("command", "pause");
			mContext.sendBroadcast(intent);
			release(true);
			Logger.e("playerView", "播放地址=" + videoPath);
			nativePlayerLoad(videoPath, decode_type, time_out, mVideoLayout);
		}
	}

	public void setDestroyed(boolean state) {
		isDestroyed = state;
	}

	public void JNI_Callback(int event) {
		Logger.e("playerView", "i:" + event);
		Logger.e("playerView", "isDestroyed:" + isDestroyed);
		// Called from native code; posting moves the event to the handler's thread. After
		// setDestroyed(true) only VPC_START_PLAY is dropped, and other events still reach the
		// listener.
		if (isDestroyed && event == VPC_START_PLAY) {
			return;
		}
		Message msg = new Message();
		msg.what = event;
		Logger.d("playerView", "JNI_Callback::" + event);
		handler.sendMessage(msg);

	}

	public void setVideoScale(int video_scale) {
		nativePlayerVideoScale(video_scale);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		Logger.e("playerView", "playerView_surfaceCreated" + holder.getSurface());
		nativeSetSurface(holder.getSurface());
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Logger.e("playerView", "playerView_surfaceChanged:width=" + width
				+ ",height=" + height);
		// The surface buffers are fixed to the reported size, native learns of the new surface,
		// and scaling is forced to VIDEO_SCALE_FILL whatever mVideoLayout holds.
		holder.setFixedSize(width, height);
		nativeSurfaceChanged(holder.getSurface());
		setVideoScale(VIDEO_SCALE_FILL);
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		Logger.e("playerView", "playerView_surfaceDestroyed");
		// Playback stops and native drops its surface before the view is hidden with GONE.
		release(true);
		nativeSetSurface(null);
		setVisibility(View.GONE);
	}

	// 恢复播放
	public void resume() {
		nativePlayerResume();
	}

	// 暂停播放
	public void pause() {
		// Pause always sends flag 0.
		int pause_flag = 0;
		nativePlayerPause(pause_flag);
	}

	// 停止播放
	public void stop() {
		Logger.e("playerView", "-----------------------------------playerview  stop-----------------------------");
		nativePlayerStop();
		// Set after the native stop, so the VPC_PLAY_FINISH handler reports this value.
		playerState = VPC_PLAY_FINISH;
	}

	private int mDuration;

	// 获取总进度
	public int getDuration() {
		// Always queries native and refreshes the cache used by getBufferPercentage and
		// getAnyDuration.
		mDuration = nativePlayerGetLength();
		return mDuration;
	}

	// 获取当前进度
	public int getCurrentPosition() {
		return nativePlayerGetPlayPos();
	}

	// 跳转进度
	public void seekTo(int msec) {
		Logger.i("vivi", "seekTo: " + msec);
		nativePlayerSeek(msec);
	}

	public int getBufTime() {
		return nativePlayerGetBufTime();
	}

	public int getBufferPercentage() {
		// Buffered time plus position, divided by the cached length. Example: 20 buffered, 70
		// played and a length of 100 give 90. Values above 0.99444 become 100. When mDuration is 0
		// the double division gives infinity or NaN, but the final check returns 0, so the result
		// stays 0 until getDuration or getAnyDuration has cached a length.
		double percent = ((double) (getBufTime() + getCurrentPosition())) / mDuration;
		if (percent > 0.99444) {
			percent = 1.0;
		}
		return mDuration == 0 ? 0 : (int) (percent * 100);
	}

	public int getAnyDuration() {
		// Native is queried only while the cached value is 0 or negative.
		if (mDuration > 0) {
			return mDuration;
		} else {
			mDuration = nativePlayerGetLength();
			return mDuration;
		}
	}

	// 释放媒体内存
	public void release(boolean bIsReleasePlayer) {

		// Stops native playback, resets playerState to 0 and forgets the cached length, so the
		// next video's length is read from native.
		nativePlayerStop();
		playerState = 0;
		mDuration = 0;
	}

}
