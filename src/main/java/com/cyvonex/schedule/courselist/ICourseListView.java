/*
 * Defines the callbacks CourseListFragment implements for CourseListPresenter. They let the
 * presenter switch the screen between loading, empty, error and list states, toggle the no-more
 * footer, fill the tabs, show or hide the sticky and dialog popups, and refresh single items.
 */
package com.cyvonex.schedule.courselist;

import com.cyvonex.schedule.coursecard.CourseItemInfo;
import com.cyvonex.schedule.dto.PopupInfo;

import schedule.courselist.CourseTab;

import java.util.List;

/**
 * showCourseList also carries the current time and a scroll position and offset to restore after
 * the data is set.
 */
public interface ICourseListView {
    /**
     * 显示加载视图
     */
    void showLoading();

    /***
     * 显示空数据视图
     */
    void showEmptyView();

    /***
     * 显示网络错误视图
     */
    void showNetErrorView();

    /***
     * 显示课程列表
     * @param courseItems
     */
    void showCourseList(List<CourseItemInfo> courseItems, long now, int scrollPisition, int scrollOffset);

    /***
     * 隐藏无更多数据视图
     */
    void hideNoMoreFooter();

    /**
     * 显示无更多数据视图
     */
    void showNoMoreFooter();

    /***
     * 刷新选项卡
     * @param tabs
     */
    void refreshTab(List<CourseTab> tabs);

    /*****
     * 显示底部弹窗
     * @param popupInfo
     */
    void showStickyPopup(PopupInfo popupInfo);

    /****
     * 隐藏底部弹窗
     */
    void hideStickyPopup();


    /*****
     * 显示对话框弹窗
     * @param popupInfo
     */
    void showPopupDialog(PopupInfo popupInfo);

    /****
     * 隐藏对话框弹窗
     */
    void hidePopupDialog();


    /***
     * 按位置刷新课程项
     * @param position
     */
    void refreshCourseItem(int position);

}
