// Stand-in for WebRTC's VideoCapturerAndroid (not the real library): the capturer that the native
// push library (stubs/native/videoLive.c) makes in nativeSetup and hands to
// CameraPreviewInterface. It holds the open android.hardware.Camera of one device; device names
// have WebRTC's form "Camera <id>, Facing front|back, Orientation <degrees>". With no camera
// reported (Robolectric before ShadowCamera.addCameraInfo) there is still the one device
// "Camera 0", so the capture code has a device to open.
package org.webrtc;

import android.hardware.Camera;

public class VideoCapturerAndroid {

    private int id;
    private Camera camera;

    private VideoCapturerAndroid(int id) {
        this.id = id;
        this.camera = Camera.open(id);
    }

    public static String[] getDeviceNames() {
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            return new String[]{"Camera 0"};
        }
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            names[i] = "Camera " + i + ", Facing "
                    + (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back")
                    + ", Orientation " + info.orientation;
        }
        return names;
    }

    /** Opens the device a getDeviceNames() entry names (called from native code). */
    public static VideoCapturerAndroid create(String deviceName) {
        String idText = deviceName.substring("Camera ".length());
        int comma = idText.indexOf(',');
        return new VideoCapturerAndroid(Integer.parseInt(comma < 0 ? idText : idText.substring(0, comma)));
    }

    /** The open camera; null once disposed. */
    public Camera getCamera() {
        return camera;
    }

    /**
     * Closes this camera, opens the next device and then runs switchDoneEvent. False, with nothing
     * changed, when there is no other device or the capturer is disposed.
     */
    public boolean switchCamera(Runnable switchDoneEvent) {
        int count = Camera.getNumberOfCameras();
        if (count < 2 || camera == null) {
            return false;
        }
        camera.stopPreview();
        camera.release();
        id = (id + 1) % count;
        camera = Camera.open(id);
        if (switchDoneEvent != null) {
            switchDoneEvent.run();
        }
        return true;
    }

    /** Stops the preview and releases the camera (called from native code). */
    public void dispose() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
