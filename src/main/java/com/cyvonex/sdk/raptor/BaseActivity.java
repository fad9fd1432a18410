/*
 * A FragmentActivity base class that runs router injection before the framework's onCreate. It
 * also offers an unchecked view lookup, debug logging tagged with the runtime subclass name, and
 * one reused long toast whose text is replaced on each call.
 */
package com.cyvonex.sdk.raptor;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.nav.RouterManager;

public class BaseActivity extends FragmentActivity {

    public int mSw = 0;
    public int mSh = 0;
    /**
     * getClass() gives the concrete subclass, so each subclass logs under its own simple name.
     */
    private String TAG = getClass().getSimpleName();
    public Toast mToast;

    public <T extends View> T findView(int id) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException at the
        // caller's assignment.
        return (T) findViewById(id);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate, not after it.
        RouterManager.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    public void initView() {

    }

    public void print(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public void toast(Object msg) {
        // The toast is built once and then reused; later calls only swap its text. A null msg
        // throws from toString().
        if (mToast == null) {
            mToast = Toast.makeText(BaseActivity.this, msg.toString(), Toast.LENGTH_LONG);
        }
        mToast.setText(msg.toString());
        mToast.show();

    }
}
