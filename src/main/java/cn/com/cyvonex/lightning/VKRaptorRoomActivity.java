/*
 * Runs one classroom screen as two stacked layers: the room view fills the root, and a second
 * full-size container on top holds the pre-class fragment. Whether preClassFragment is non-null
 * and whether inClass is set decide where back presses, pauses, resumes and network events go.
 * roomsStarted makes starting happen exactly once, and netLost turns repeated connectivity
 * broadcasts into one call per change.
 */
package cn.com.cyvonex.lightning;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.com.cyvonex.lightning.Presenter.VKRoomPresenter;
import cn.com.cyvonex.lightning.Services.VKRoomServiceManager;
import cn.com.cyvonex.lightning.View.VKRoomView;
import cn.com.cyvonex.lightning.config.ParamsConfig;
import cn.com.cyvonex.lightning.datastatis.DataStatisHelper;
import cn.com.cyvonex.lightning.utils.NetworkType;
import cn.com.cyvonex.lightning.utils.NetworkUtils;
import cn.com.cyvonex.vkpreclass.VKPreClassMainFragment;
import cn.com.cyvonex.vkpreclass.interfaces.IPreClassCallback;
import cn.com.cyvonex.vkpreclass.net.CommonParamsUtils;

import java.util.ArrayList;
import java.util.List;

import com.cn.cyvonex.vkmessage.utils.VKMessageBaseActivity;

/**
 * The live (lightning) classroom of one class: opened with the extras classId and studentId. It
 * holds the room view (VKRoomView with its presenter and services, which load the room info and
 * run the countdown) and, until class, the pre-class fragment over it (VKPreClassMainFragment,
 * which asks the class status and shows the pre-class room or goes on to class at once); the
 * countdown is passed on to it. When the fragment goes on to class, the room enters; when it
 * exits, the activity closes. It first asks for what the room checks before it enters (camera,
 * microphone, storage, phone); whatever the answer, the rooms start, and the room's own check
 * then tells what is missing. The back key asks as the room's exit button does; network changes
 * go to the pre-class room while it runs, else to the room (lost: paused, the network dialog).
 */
public class VKRaptorRoomActivity extends VKMessageBaseActivity {
    /**
     * These keys are also used for the fragment's arguments in startRooms, so the fragment reads
     * the same names.
     */
    public static final String EXTRA_CLASS_ID = "classId";
    public static final String EXTRA_STUDENT_ID = "studentId";
    /**
     * onRequestPermissionsResult reacts only to this request code.
     */
    private static final int REQUEST_ROOM_PERMISSIONS = 1001;
    /**
     * Only those still missing are requested in onCreate.
     */
    private static final String[] ROOM_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    private VKRoomView roomView;
    private VKRoomPresenter roomPresenter;
    private VKRoomServiceManager roomServiceManager;
    private VKPreClassMainFragment preClassFragment;
    /**
     * The container is built in code, so its id is generated at runtime and used to add the
     * fragment.
     */
    private int preContainerId;
    /**
     * Set only when the fragment calls enterClass; gates pausing, resuming and the network dialog
     * of the room.
     */
    private boolean inClass;
    /**
     * The onResume right after onCreate is not a return from the background, so it must not resume
     * the room.
     */
    private boolean firstResume = true;
    /**
     * Holds the last handled state, so repeated broadcasts with the same state do nothing.
     */
    private boolean netLost;
    /**
     * Keeps startRooms from running twice, e.g. when a permission result arrives after it already
     * ran.
     */
    private boolean roomsStarted;
    private String classId;
    private String studentId;

    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any type other than NETWORK_NO counts as connected.
            if (NetworkType.NETWORK_NO.equals(NetworkUtils.getNetworkType(VKRaptorRoomActivity.this))) {
                onNetDisconnected();
            } else {
                onNetConnected();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for the whole class while the window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        classId = getIntent().getStringExtra(EXTRA_CLASS_ID);
        studentId = getIntent().getStringExtra(EXTRA_STUDENT_ID);
        // the room's statistics carry the class, as the pre-class fragment sets its own
        DataStatisHelper.setCommonData(classId);
        // the lightning courseware SDK's bridge ("room") for this room's web slides, as the JK room registers its own
        com.cyvonex.sdk.ppt.Course.init(this);

        // The room view is added first and the pre-class container second, so the container draws
        // on top and covers the room until the fragment is removed.
        FrameLayout root = new FrameLayout(this);
        roomView = new VKRoomView(this);
        root.addView(roomView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout preContainer = new FrameLayout(this);
        preContainerId = View.generateViewId();
        preContainer.setId(preContainerId);
        root.addView(preContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        // The presenter and manager reference each other: the manager is built with the presenter,
        // then handed back through setRoomServiceManager. Both exist before any start, so
        // onDestroy can always clear them.
        roomPresenter = new VKRoomPresenter(roomView, this);
        roomServiceManager = new VKRoomServiceManager(roomPresenter);
        roomPresenter.setRoomServiceManager(roomServiceManager);

        // Collects only ungranted permissions, so an empty list means everything is already
        // granted.
        List<String> missing = new ArrayList<>();
        for (String permission : ROOM_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // All granted means no result callback will come, so start now.
        if (missing.isEmpty()) {
            startRooms();
        } else {
            // Otherwise starting waits for onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_ROOM_PERMISSIONS);
        }
        // Registered even while permissions are pending. A loss then, with no fragment and inClass
        // false, only sets netLost.
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // roomsStarted stops a later result for the same code from adding a second fragment.
        if (requestCode == REQUEST_ROOM_PERMISSIONS && !roomsStarted) {
            startRooms();
        }
    }

    /** Loads the room (its info, the countdown) and opens the pre-class room over it. */
    private void startRooms() {
        // Set first, so any later permission result is ignored.
        roomsStarted = true;
        // The service manager gets this class's parameters before the pre-class fragment is added.
        roomServiceManager.setParams(params(classId, studentId));

        preClassFragment = new VKPreClassMainFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_CLASS_ID, classId);
        args.putString(EXTRA_STUDENT_ID, studentId);
        preClassFragment.setArguments(args);
        // The callback is assigned as a field before the transaction, so it is in place by the
        // time the fragment is attached.
        preClassFragment.callback = new IPreClassCallback() {
            @Override
            public void enterClass() {
                // The fragment is removed before inClass is set, so from then on back presses and
                // network events go to the room.
                removePreClass();
                inClass = true;
                roomPresenter.enter();
            }

            @Override
            public void exitClass() {
                // The fragment is removed before finishing, so no event is routed to it while the
                // activity closes.
                removePreClass();
                finish();
            }
        };
        // commitNow runs the transaction synchronously, so the fragment is attached when
        // startRooms returns. Allowing state loss lets it run even when the permission result
        // arrives after state was saved.
        getSupportFragmentManager().beginTransaction().add(preContainerId, preClassFragment).commitNowAllowingStateLoss();
    }

    /** The room's parameters, as the pre-class fragment makes its own. */
    private ParamsConfig params(String classId, String studentId) {
        // Fills app, device and auth fields from the shared common parameters; the class id serves
        // as roomId and the student id as userId.
        ParamsConfig config = new ParamsConfig();
        config.appName = CommonParamsUtils.getApp();
        config.appVersion = CommonParamsUtils.getVersionName(getApplicationContext());
        config.deviceId = CommonParamsUtils.getDeviceId(getApplicationContext());
        config.osVersion = CommonParamsUtils.getOVC();
        config.roomId = classId;
        config.userId = studentId;
        // With mod X and ovc 11 this gives "mod:X;ovc:11;android-pad".
        config.userAgent = "mod:" + CommonParamsUtils.getMod() + ";ovc:" + CommonParamsUtils.getOVC() + ";android-pad";
        config.token = CommonParamsUtils.getAuthorization();
        return config;
    }

    private void removePreClass() {
        // The transaction is skipped when finishing or after state is saved, but the reference is
        // always dropped. Back presses, network events and the countdown then go past the fragment
        // even if it is still attached.
        if (preClassFragment != null && !isFinishing() && !getSupportFragmentManager().isStateSaved()) {
            getSupportFragmentManager().beginTransaction().remove(preClassFragment).commitAllowingStateLoss();
        }
        preClassFragment = null;
    }

    /** The room's countdown to the class's start (seconds), passed on to the pre-class room. */
    public void onCountDownTime(int countdownTime) {
        // Once the fragment is gone, the countdown is not forwarded.
        if (preClassFragment != null) {
            preClassFragment.onCountDownTime(countdownTime);
        }
    }

    private void onNetDisconnected() {
        // Only the first loss after a connected state is handled.
        if (netLost) {
            return;
        }
        netLost = true;
        // The fragment gets the loss first; when it answers true the room is left alone, with
        // netLost already set.
        if (preClassFragment != null && preClassFragment.onNetDisconnected()) {
            return;
        }
        // Before class with no fragment, nothing beyond setting netLost happens.
        if (inClass) {
            roomPresenter.pause();
            roomPresenter.getStatePresenter().showNoticeDialog(207);
        }
    }

    private void onNetConnected() {
        // A reconnect counts only after a recorded loss; clearing netLost lets the next loss be
        // handled again.
        if (!netLost) {
            return;
        }
        netLost = false;
        if (preClassFragment != null) {
            preClassFragment.onNetConnected();
        }
    }

    @Override
    public void onBackPressed() {
        // While the fragment is attached, it decides what back does.
        if (preClassFragment != null && preClassFragment.isAdded()) {
            preClassFragment.onClickBack();
            return;
        }
        // as the room's exit button: nothing while a loading view is up
        if (roomView.isEnterLoadingShow() || roomView.isResetLoadingShow()) {
            return;
        }
        // Passes 206 when the AI presenter has no URL and 213 when it has one, with an empty
        // second argument.
        roomPresenter.getStatePresenter().verifyExit(
                TextUtils.isEmpty(roomPresenter.getAiPresenter().getAiUrl()) ? 206 : 213, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume is skipped; every later one resumes the room when in class.
        if (firstResume) {
            firstResume = false;
        } else if (inClass) {
            roomPresenter.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the room in class whenever the activity leaves the foreground, matching the
        // resume in onResume.
        if (inClass) {
            roomPresenter.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered first, so no network event reaches the presenter while it
        // is cleared. The timer is cancelled before the presenter and manager are cleared, and
        // super runs last.
        unregisterReceiver(netReceiver);
        roomPresenter.cancelTimer();
        roomPresenter.clear();
        roomServiceManager.clear();
        super.onDestroy();
    }
}
