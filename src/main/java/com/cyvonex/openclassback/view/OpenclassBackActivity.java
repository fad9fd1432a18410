/*
 * Thin screen around OpenPlaybackPresenter. onCreate inflates the layout, builds the presenter on
 * its root view, and starts loading with the intent's class and student ids plus the signed-in
 * user's id. After that, every lifecycle step and key press is passed straight to the presenter.
 */
package com.cyvonex.openclassback.view;

import android.os.Bundle;
import android.view.KeyEvent;

import com.cyvonex.app.framework.activity.BaseAppCompatActivity;
import com.cyvonex.openclassback.R;
import com.cyvonex.openclassback.presenter.OpenPlaybackPresenter;

import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;

/**
 * An open class's recording (route /classroom/openclass/playback, with classId and studentId): the
 * screen holds OpenPlaybackPresenter, which lays out the player, the teacher's card and the chat
 * replay, asks the gateway for the recording and plays it, resumes where the child left off, and
 * shows the error dialogs; the screen hands it its lifecycle and the back key.
 */
public class OpenclassBackActivity extends BaseAppCompatActivity {

    private OpenPlaybackPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_playback_activity_openclass_back);
        // Built after setContentView, because the root view it is given must already be inflated.
        presenter = new OpenPlaybackPresenter(this, findViewById(R.id.playback_open_root), getResources().getDisplayMetrics());
        // The account may have no user id; an empty string is passed in that case, so the
        // presenter never gets a null parent id.
        String parentId = AccountManager.INSTANCE.getUserId();
        // classId and studentId are passed as read, so a missing extra arrives as null.
        presenter.loadPlayback(getIntent().getStringExtra("classId"), getIntent().getStringExtra("studentId"),
                parentId != null ? parentId : "");
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    public void onDestroy() {
        // super runs first and the presenter is torn down after it; unlike VideoActivity, there is
        // no null check, so onCreate must have built the presenter.
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The presenter sees every key first; only when it returns false does the default
        // handling, such as finishing on back, run.
        return presenter.onBackKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
