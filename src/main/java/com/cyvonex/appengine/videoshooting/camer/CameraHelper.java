/*
 * Opens an Android camera, picks preview and picture sizes near a 1.788 width/height ratio, and
 * starts or stops its preview on a SurfaceTexture. The constructor opens camera id 1 through
 * prepare; startPreview attaches a texture, and swapCamera releases the device, prepares the other
 * id and restarts preview on the stored texture. Camera access in prepare, startPreview,
 * stopPreview, swapCamera and destroy is serialized on the syncOp lock.
 */
package com.cyvonex.appengine.videoshooting.camer;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.cyvonex.appengine.videoshooting.utils.LogTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraHelper {

    private final Object                            syncOp          = new Object();
    private Camera                                  camera;
    private SurfaceTexture                          surfacetexture;
    /**
     * Id in use; swapCamera toggles it between 0 and 1 only after the other camera opened and
     * started previewing.
     */
    private int                                     cameraId        = 1;
    /**
     * cameraWidth serves as the minimum preview height and cameraHeight as the minimum picture
     * height, since Camera.Size reports landscape dimensions.
     */
    private int                                     cameraWidth     = 720;
    private int                                     cameraHeight    = 1280;
    private Camera.Size                             cameraPreSize;
    private Camera.Size                             cameraPicSize;
    private float                                   rate            = 1.788f;
    private Comparator<Camera.Size>                 sizeComparator  = (lhs, rhs) -> compareHeights(lhs, rhs);

    public CameraHelper(IcameraListener listener) {
        prepare(cameraId);
    }

    private Camera createCamera(int triggerId) {
        try {
            // An open camera is reused whatever triggerId is, so changing devices needs a release
            // first, as swapCamera does.
            if (camera == null) {
                camera = Camera.open(triggerId);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            LogTools.trace("no permission", e);
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            LogTools.trace("camera.open()failed", e);
            return null;
        }
        return camera;
    }

    private static boolean equalRate(Camera.Size s, float rate) {
        // Example: 1280x720 gives 1.7778, within 0.03 of 1.788, so it matches; a 4:3 size at 1.333
        // does not.
        return Math.abs((float) s.width / (float) s.height - rate) <= 0.03;
    }

    /**
     * Sorts the supported sizes by ascending height in place and returns the first at least
     * minHeight tall with a matching ratio; if none qualifies it falls back to the smallest-height
     * size.
     */
    private Camera.Size getPropPictureSize(List<Camera.Size> list, float th, int minHeight) {
        Collections.sort(list, sizeComparator);
        int i = 0;
        for (Camera.Size s : list) {
            if ((s.height >= minHeight) && equalRate(s, th)) {
                break;
            }
            i++;
        }
        return list.get((i == list.size()) ? 0 : i);
    }

    /**
     * Same selection as getPropPictureSize, applied to preview sizes.
     */
    private Camera.Size getPropPreviewSize(List<Camera.Size> list, float th, int minHeight) {
        Collections.sort(list, sizeComparator);
        int i = 0;
        for (Camera.Size s : list) {
            if ((s.height >= minHeight) && equalRate(s, th)) {
                break;
            }
            i++;
        }
        return list.get((i == list.size()) ? 0 : i);
    }

    private static int compareHeights(Camera.Size size0, Camera.Size size1) {
        int heightDiff = size0.height - size1.height;
        if (heightDiff == 0) {
            return 0;
        } else if (heightDiff > 0) {
            return 1;
        }
        return -1;
    }

    public void cameraFouce() {
        Camera.Parameters parames = camera.getParameters();
        // Devices without metering or focus area support are left untouched; otherwise both area
        // lists are set empty. Needs an open camera.
        if (parames.getMaxNumMeteringAreas() <= 0) {
            return;
        }
        if (parames.getMaxNumFocusAreas() <= 0) {
            return;
        }
        ArrayList<Camera.Area> areas = new ArrayList<Camera.Area>();
        ArrayList<Camera.Area> meatrixAreas = new ArrayList<Camera.Area>();
        parames.setFocusAreas(areas);
        parames.setMeteringAreas(meatrixAreas);
        camera.setParameters(parames);
    }

    public boolean destroy() {
        try {
            synchronized (syncOp) {
                if (camera != null) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public Camera.Size getCameraPreSize() {
        return cameraPreSize;
    }

    public void prepare(int triggerId) {
        synchronized (syncOp) {
            try {
                // Opening can fail and leave camera null; then no sizes are set and startPreview,
                // stopPreview and destroy do nothing.
                camera = createCamera(triggerId);
                if (camera != null) {
                    Camera.Parameters params = camera.getParameters();
                    cameraPreSize = getPropPreviewSize(params.getSupportedPreviewSizes(), rate, cameraWidth);
                    cameraPicSize = getPropPictureSize(params.getSupportedPictureSizes(), rate, cameraHeight);
                    params.setPreviewSize(cameraPreSize.width, cameraPreSize.height);
                    params.setPictureSize(cameraPicSize.width, cameraPicSize.height);
                    // Rotates the displayed preview by 90 degrees for portrait display.
                    camera.setDisplayOrientation(90);
                    camera.setParameters(params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean startPreview(SurfaceTexture surfacetexture) {
        synchronized (syncOp) {
            try {
                if (camera != null) {
                    // Kept so swapCamera can attach the new device to the same texture. True is
                    // returned even when no camera is open.
                    this.surfacetexture = surfacetexture;
                    camera.setPreviewTexture(surfacetexture);
                    camera.startPreview();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    public boolean stopPreview() {
        try {
            synchronized (syncOp) {
                if (camera != null) {
                    camera.stopPreview();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean swapCamera() {
        try {
            // prepare and startPreview re-enter this lock, which Java monitors allow.
            synchronized (syncOp) {
                LogTools.d("RESClient,swapCamera()");
                if (camera != null) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
                prepare(cameraId == 1 ? 0 : 1);
                // On failure false is returned and cameraId keeps its old value.
                if (camera != null && startPreview(surfacetexture)) {
                    cameraId = cameraId == 1 ? 0 : 1;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
