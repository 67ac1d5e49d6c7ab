/*
 * Hosts the push preview surface and drives CameraPreviewInterface from its lifecycle. The first
 * surfaceChanged after a pending setup or restart hands the surface to native and runs
 * CreateAndSetup, and surfaceDestroyed frees the streams and rearms that step.
 */
package nativeInterface;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.seldenex.starflicker.config.CaptureSettings;
import com.seldenex.starflicker.util.Logger;

public class CameraSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback {

	private Context mContext;
	/**
	 * 1 lets the next qualifying surfaceChanged run setup; 0 blocks repeats until surfaceDestroyed
	 * resets it.
	 */
	private int once = 1;
	private SurfaceHolder mSurfaceHolder;
	private static final String TAG = "robin";
	private RestartCallback mRestartCallback;

	public CameraSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
		mSurfaceHolder = getHolder();
		// Transparent format with push buffers; the callback registered next delivers the
		// lifecycle events below.
		mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mSurfaceHolder.addCallback(this);
	}

	public interface RestartCallback {
		void liveRestartNotify();
	}

	public void setRestartCallback(RestartCallback restartCallback) {
		mRestartCallback = restartCallback;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Logger.d(TAG, "surfaceCreated...");
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		// surfaceChanged can fire several times. Setup runs only while a setup or a restart is
		// pending and once is 1. A pending setup clears both flags. A pending restart also notifies
		// the restart callback.
		if (CaptureSettings.getInstance().isSetupPending()) {
			if (once == 1) {
				CameraPreviewInterface.getInstance().nativeSetSurface(
						mSurfaceHolder.getSurface());
				CameraPreviewInterface.getInstance().CreateAndSetup();
			}
			once = 0;
			CaptureSettings.getInstance().setSetupPending(false);
			CaptureSettings.getInstance().setRestartPending(false);
		} else if (CaptureSettings.getInstance().isRestartPending()) {
			if (once == 1) {
				CameraPreviewInterface.getInstance().nativeSetSurface(
						mSurfaceHolder.getSurface());
				CameraPreviewInterface.getInstance().CreateAndSetup();
			}
			once = 0;
			CaptureSettings.getInstance().setRestartPending(false);
			if (mRestartCallback != null) {
				// The restart callback fires only on the restart path, even when setup was skipped
				// because once was 0.
				mRestartCallback.liveRestartNotify();
			}
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Logger.d(TAG, "surfaceDestroyed...");
		// Streams are released whenever the surface goes away, and once returns to 1 so the next
		// pending setup or restart can rebuild them.
		CameraPreviewInterface.getInstance().unPrepared();
		once = 1;
	}

	public SurfaceHolder getSurfaceHolder() {
		return mSurfaceHolder;
	}
}
