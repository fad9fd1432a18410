/*
 * Route provider at /class/openclasslistdelegate that shows a short toast from a string resource.
 */
package com.cyvonex.app.router.replace;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.cyvonex.app.router.R;

@Route(path = "/class/openclasslistdelegate")
public class OpenClassListReplaceService implements IProvider {
    public Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    /**
     * Uses mContext, so ARouter must have called init first.
     */
    public void openOpenClassList(){
        Toast.makeText(mContext, mContext.getString(R.string.lib_router_openclasslist_delegage_tip), Toast.LENGTH_SHORT).show();
    }
}
