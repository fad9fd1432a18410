/*
 * Launches the recording screen after a permission check and turns its activity result into
 * listener calls. The static startRecorder asks for camera, audio and storage permissions through
 * AndPermission, and opens RecordedActivity only when all are granted. The instance's
 * onActivityResult reacts only to request code 590. It reads the result type and path from the
 * returned intent and passes them to the listener given to the constructor, which can differ from
 * the one passed to startRecorder.
 */
package recorder;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.cyvonex.appengine.vkrecord.RecorderListener;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhaoss.weixinrecorded.activity.RecordedActivity;

import java.util.List;

/**
 * 录制模块启动器
 */
public class RecorderLauncher {

    public static final int TYPE_VIDEO = 1;

    public static final int TYPE_PHOTO = 2;

    public static final int REQUEST_CODE_RECORDER = 590;

    /**
     * May be null. Each use in onActivityResult checks for null first.
     */
    public final RecorderListener listener;

    public RecorderLauncher(RecorderListener listener) {
        this.listener = listener;
    }

    public static void startRecorder(final Activity activity, final RecordResult result, final RecorderListener listener) {
        // This permission request uses request code 0; only the success branch does anything, and
        // it passes result and listener on to RecordedActivity.
        AndPermission.with(activity)
          .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .requestCode(0)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {

                        // 权限通过后直接启动录制模块
                        RecordedActivity.startActivity(activity, result, listener);
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                    }
                })
                .start();
    }

    /**
     * 处理录制模块返回的结果
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {

            case REQUEST_CODE_RECORDER: {

                // A result other than RESULT_OK, or no data, counts as a cancel and reports the
                // error "cancel".
                if (resultCode != Activity.RESULT_OK || data == null) {
                    if (listener != null) {
                        listener.onError("cancel");
                    }
                    return;
                }

                // When the extra is missing, the type defaults to 1, which is TYPE_VIDEO, so the
                // result is treated as a video.
                int resultType = data.getIntExtra("result_data_type", 1);
                if (resultType == TYPE_VIDEO) {

                    // Both types read their path from the same "intent_path" extra, which may be
                    // null if absent.
                    String videoPath = data.getStringExtra("intent_path");

                    if (listener != null) {
                        listener.onGetResult(TYPE_VIDEO, videoPath);
                    }

                } else if (resultType == TYPE_PHOTO) {

                    String photoPath = data.getStringExtra("intent_path");
                    if (listener != null) {
                        listener.onGetResult(TYPE_PHOTO, photoPath);
                    }
                }
            }
            break;

            default:
                break;
        }
    }
}
