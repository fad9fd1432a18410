/*
 * Route entry for /class/openclass. It injects the route parameters, copies them into the intent
 * under snake_case keys, adds the user's token, then runs the parent activity's onCreate.
 */
package com.cyvonex.app.openclasslive.views;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.android.router.Router;
import com.cyvonex.app.user.manager.UserManager;

@Route(path = "/class/openclass")
public class OpenClassLiveEnterActivity extends OpenClassLiveActivity {

    @Autowired
    String onlineClassId;
    @Autowired
    String studentId;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection must run first, because the lines below read onlineClassId and studentId.
        Router.getInstance().inject(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bundle.putString("online_class_id", onlineClassId);
            bundle.putString("student_id", studentId);
        }else{
            // With no extras, only the token goes into the new bundle; the class and student ids
            // are not copied.
            bundle = new Bundle();
        }
        bundle.putString("token", UserManager.getInstance(this).getToken());
        getIntent().putExtras(bundle);

        // Runs after the intent is rewritten, so anything the parent reads from the intent during
        // its onCreate sees the new keys.
        super.onCreate(savedInstanceState);

    }
}
