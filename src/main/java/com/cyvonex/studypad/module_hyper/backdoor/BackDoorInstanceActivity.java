/*
 * Routed page that takes a URL from its intent, copies it into the inherited url field and then
 * runs the parent's business step, which decodes and opens it.
 */
package com.cyvonex.studypad.module_hyper.backdoor;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.studypad.module_hyper.R;

import app.nav.RouterManager;

import org.jetbrains.annotations.NotNull;

@Route(path = "/common/openUrl")
public class BackDoorInstanceActivity extends BackDoorWebActivity {
    @Autowired(name = "url")
    public String murl;

    @Override
    public int setLayoutRes() {
        return R.layout.sthybird_backdoor_activity_main;
    }

    @Override
    public void clickEvent(@NotNull View sender) {

    }

    @Override
    public void business() {
        // Injection must run first so murl holds the intent's "url" extra before it is copied;
        // with no extra, murl is null.
        RouterManager.getInstance().inject(this);
        url=murl;
        super.business();
    }
}
