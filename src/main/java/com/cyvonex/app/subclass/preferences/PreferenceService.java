/*
 * Exposes the stored new-course info to other modules as an ARouter provider at its route path;
 * ARouter calls init with a context before handing the provider out, and getNewCourseInfo reads
 * SubClassPrefs through that stored context.
 */
package com.cyvonex.app.subclass.preferences;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;

import app.cytalia.SubClassPrefs;

/**
 * 课程中心模块对外服务
 *
 */
@Route(path = "/classcourse/remind")
public class PreferenceService implements IProvider {

    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    /**
     * 获取新课程
     */
    public String getNewCourseInfo() {
        return SubClassPrefs.getNewCourseInfo(mContext);
    }


}
