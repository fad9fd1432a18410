/*
 * A null-object implementation of IQuaroZaViewInter. Every update method does nothing, and
 * getPager and getBackBtn return null, so any caller using those two results must check for null
 * first.
 */
package app.quaroza.view;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.cyvonex.zalrera.obvira.bean.VLogItemBean;
import com.cyvonex.zalrera.quaroza.inter.IQuaroZaViewInter;

import java.util.List;

/**
 * The view QuaroZaPresenter falls back to when no screen is attached: it shows nothing and has no
 * pager or back button.
 */
public class EmptyVlogView implements IQuaroZaViewInter {

    @Override
    public void addMessage(List<VLogItemBean.RecordsBean> responeData) {
    }

    @Override
    public ViewPager2 getPager() {
        return null;
    }

    @Override
    public void updateMessage(VLogItemBean.RecordsBean bean) {
    }

    @Override
    public void addMessage(List<? extends VLogItemBean.RecordsBean> responeData, boolean isTopPosition) {
    }

    @Override
    public void finishLoadMore(boolean isLastPage) {
    }

    @Override
    public View getBackBtn() {
        return null;
    }
}
