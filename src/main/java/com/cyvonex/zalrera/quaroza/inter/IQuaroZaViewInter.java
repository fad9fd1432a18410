/*
 * View contract for the vlog list screen. It covers adding records (with or without an
 * isTopPosition flag), updating a single record, exposing the pager and back button, and ending
 * load-more with a last-page flag.
 */
package com.cyvonex.zalrera.quaroza.inter;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;
import com.cyvonex.zalrera.obvira.bean.VLogItemBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface IQuaroZaViewInter
    extends MVPBaseInter {
    void addMessage(List<VLogItemBean.RecordsBean> responeData);
    ViewPager2 getPager();
    void updateMessage(VLogItemBean.RecordsBean bean);
    void addMessage(@NotNull List<? extends VLogItemBean.RecordsBean> responeData, boolean isTopPosition );

    void finishLoadMore(boolean isLastPage);
    View getBackBtn();
}
