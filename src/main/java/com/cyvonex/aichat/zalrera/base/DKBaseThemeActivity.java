/*
 * Sets the activity theme before the base MVP activity's onCreate, choosing between two app styles
 * by build variant; subclasses can override shouldApplyTheme to return false and keep their
 * manifest theme.
 */
package com.cyvonex.aichat.zalrera.base;

import android.os.Bundle;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseActivity;
import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;
import com.cyvonex.zalrera.aichat.R;

import app.variant.VariantHelper;

import base.BasePresenter;

public abstract class DKBaseThemeActivity<I extends MVPBaseInter, P extends BasePresenter<I>> extends MVPBaseActivity<I, P> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setTheme must run before super.onCreate, because layouts inflated there would otherwise
        // use the previous theme.
        applyTheme();
        super.onCreate(savedInstanceState);
    }

    public final void applyTheme() {
        if (shouldApplyTheme()) {
            if (VariantHelper.isFastApp()) {
                setTheme(R.style.AI_Parent_Theme);
            } else {
                setTheme(R.style.AI_ZalreRa_Theme);
            }
        }
    }

    public boolean shouldApplyTheme() {
        return true;
    }

}
