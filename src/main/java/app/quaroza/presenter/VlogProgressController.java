/*
 * Keeps one merged progress-bar configuration and applies it to the top progress view. update
 * merges each incoming bean into the stored one, then positions the view and shows it. The first
 * bean is stored as is; later beans overwrite only the fields that carry a usable value, and every
 * color is given a leading "#".
 */
package app.quaroza.presenter;

import android.content.res.Resources;
import android.widget.RelativeLayout;

import com.cyvonex.zalrera.media.bean.VEProgressBean;
import com.cyvonex.zalrera.quaroza.inter.VlogProgressInter;

public class VlogProgressController {

    public final VlogProgressInter progressInter;
    public VEProgressBean progressBean;

    public VlogProgressController(VlogProgressInter progressInter) {
        this.progressInter = progressInter;
    }

    public void update(VEProgressBean newProgressBean) {
        mergeBean(newProgressBean);
        applyLayout();
    }

    /**
     * Adds a missing "#" prefix, so "ff8800" becomes "#ff8800"; a prefixed value is returned
     * unchanged.
     */
    public final String withHash(String colorVal) {
        return colorVal.startsWith("#") ? colorVal : "#" + colorVal;
    }

    /**
     * Only the exact string "#FF000000" keeps the old value; the match is made before withHash
     * runs, so "FF000000" without a hash still replaces it.
     */
    public final String fixColor(String newColor, String oldColor) {
        return "#FF000000".equals(newColor) ? oldColor : newColor;
    }

    /**
     * An empty string keeps the default, while any other value, null included, is returned.
     */
    public final String fallbackString(String newVal, String defVal) {
        return "".equals(newVal) ? defVal : newVal;
    }

    /**
     * Written as !(newVal >= 0) so that negatives and NaN both fall back; -1 keeps the old value
     * and 0 is accepted.
     */
    public final float fallbackFloat(float newVal, float defVal) {
        return !(newVal >= 0) ? defVal : newVal;
    }

    /**
     * Negative values keep the old value, and 0 is accepted as real.
     */
    public final int fallbackInt(int newVal, int defVal) {
        return newVal < 0 ? defVal : newVal;
    }

    /**
     * The first bean is kept by reference, and later merges change that stored object, not the
     * incoming bean.
     */
    public final void mergeBean(VEProgressBean newBean) {
        if (progressBean == null) {
            progressBean = newBean;
        } else {
            progressBean.fgEndColor = fixColor(newBean.fgEndColor, progressBean.fgEndColor);
            progressBean.fgStartColor = fixColor(newBean.fgStartColor, progressBean.fgStartColor);
            progressBean.bgNodeColor = fixColor(newBean.bgNodeColor, progressBean.bgNodeColor);
            progressBean.fgNodeColor = fixColor(newBean.fgNodeColor, progressBean.fgNodeColor);
            progressBean.bgColor = fixColor(newBean.bgColor, progressBean.bgColor);

            progressBean.top = fallbackFloat(newBean.top, progressBean.top);
            progressBean.progress = fallbackFloat(newBean.progress, progressBean.progress);

            progressBean.totalNode = fallbackInt(newBean.totalNode, progressBean.totalNode);
            progressBean.backType = fallbackInt(newBean.backType, progressBean.backType);

            progressBean.showProgress = fallbackInt(newBean.showProgress, progressBean.showProgress);
            progressBean.showCloseAlert = fallbackInt(newBean.showCloseAlert, progressBean.showCloseAlert);
            progressBean.showRightIcon = fallbackInt(newBean.showRightIcon, progressBean.showRightIcon);
            progressBean.alertMsg = fallbackString(newBean.alertMsg, progressBean.alertMsg);
            progressBean.alertLeftBtn = fallbackString(newBean.alertLeftBtn, progressBean.alertLeftBtn);
            progressBean.alertRightBtn = fallbackString(newBean.alertRightBtn, progressBean.alertRightBtn);
        }
        // Runs on both paths, so the first bean's colors also get the prefix.
        progressBean.fgEndColor = withHash(progressBean.fgEndColor);
        progressBean.fgStartColor = withHash(progressBean.fgStartColor);
        progressBean.bgColor = withHash(progressBean.bgColor);
        progressBean.bgNodeColor = withHash(progressBean.bgNodeColor);
        progressBean.fgNodeColor = withHash(progressBean.fgNodeColor);
    }

    /**
     * Needs a stored bean from mergeBean. top is read as dp and rounded to pixels: top 24 at
     * density 2.0 gives 48. The view's current height is then subtracted, so a height of 30 gives
     * topMargin 18; before the first layout the height is 0. The layout params must be
     * RelativeLayout params.
     */
    public final void applyLayout() {
        float density = Resources.getSystem().getDisplayMetrics().density;
        int dp24 = (int) (progressBean.top * density + 0.5f);
        int marginTop = dp24 - progressInter.getTopProgressParent().getHeight();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) progressInter.getTopProgressParent().getLayoutParams();
        lp.topMargin = marginTop;
        progressInter.getTopProgressParent().requestLayout();

        progressInter.getTopProgressParent().show(progressBean, progressInter.getHyperView());
    }

    /**
     * True only when a bean has been stored and its showCloseAlert is exactly 1.
     */
    public boolean isCloseAlertShown() {
        if (progressBean != null && progressBean.showCloseAlert == 1) {
            return true;
        }
        return false;
    }
}
