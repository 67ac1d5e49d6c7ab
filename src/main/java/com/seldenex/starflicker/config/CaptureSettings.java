package com.seldenex.starflicker.config;

import com.seldenex.starflicker.util.PrefsUtil;

/**
 * 采集设置类
 *
 */
public class CaptureSettings {
	
	/**
	 * Created lazily on the first getInstance call and kept for the life of the process.
	 */
	private static CaptureSettings instance = null;
	
	/**
	 * The flags live only in memory and are not stored in preferences, so they start false again
	 * after a restart.
	 */
	private boolean setupPending = false;
	
	private boolean restartPending = false;
	
	public static CaptureSettings getInstance() {
		if (null == instance) {
			instance = new CaptureSettings();
		}
		return instance;
	}
	
	/**
	 * 获取采集宽
	 * 
	 * @return
	 */
	public int getCaptureWidth() {
		// Every getter reads preferences on each call, so a stored change takes effect on the next
		// read; the defaults are 640x480 at 30 fps and 600 kbps.
		return PrefsUtil.getInt("capture_width", 640);
	}
	
	/**
	 * 获得采集高
	 * 
	 * @return
	 */
	public int getCaptureHeight() {
		return PrefsUtil.getInt("capture_height", 480);
	}
	
	/**
	 * 获得采集fps
	 * 
	 * @return
	 */
	public int getCaptureFps() {
		return PrefsUtil.getInt("capture_fps", 30);
	}
	
	/**
	 * 获得采集编码bitrate
	 * 
	 * @return
	 */
	public int getCaptureKbps() {
		return PrefsUtil.getInt("capture_kbps", 600);
	}

	/**
	 * @return the setupPending
	 */
	public boolean isSetupPending() {
		return setupPending;
	}

	/**
	 * @param setupPending the setupPending to set
	 */
	public void setSetupPending(boolean setupPending) {
		this.setupPending = setupPending;
	}

	/**
	 * @return the restartPending
	 */
	public boolean isRestartPending() {
		return restartPending;
	}

	/**
	 * @param restartPending the restartPending to set
	 */
	public void setRestartPending(boolean restartPending) {
		this.restartPending = restartPending;
	}
}
