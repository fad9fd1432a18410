package com.cyvonex.app.finished.iinterface;

import com.cyvonex.app.finished.model.BookRuleSettingResult;

import java.util.List;

/**
 * View contract for the finished-class screen, generic over the item type shown in the bottom tab
 * selector list.
 */
public interface IFinishView<T> {
    /**
     * 显示底部 tab 选择框
     *
     * @param selectPosition
     * @param type
     * @param lists
     * @param childPosition
     */
    void showSelectView(int selectPosition, String type, List<T> lists, int childPosition);

    /**
     * 隐藏底部 tab 选择框
     *
     * @param selectPosition
     * @param childPosition
     */
    void hideSelectView(int selectPosition, int childPosition);

    /**
     * 显示加载中
     */
    void showLoading();

    /**
     * 显示内容
     */
    void showContent();

    /**
     * 显示无课程内容
     */
    void showNoContent();

    /**
     * 显示网络错误
     */
    void showNetError();

    /**
     * 显示服务器错误
     */
    void showServerError();

    /**
     * 显示标准状态外的其他状态，如登陆过期、非标准状态码报错等
     */
    void showOther();

    /**
     * 通过position 刷新item
     *
     * @param position
     * @param childPosition
     */
    void refreshView(int position, int childPosition);

    /**
     * 刷新item
     *
     * @param type
     * @param position
     */
    void refreshItem(String type, int position);

    /**
     * 显示加载提示框
     */
    void showLoadingDialog();

    /**
     * 隐藏加载提示框
     */
    void hideLoadingDialog();

    /**
     * Shows the book-rule popup result; so and position echo the click that triggered it, as
     * passed to OnItemClickListener.
     */
    void showBookRuleResult(BookRuleSettingResult bookRuleSettingResult, String so, int position);
}
