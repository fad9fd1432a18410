/*
 * Collects optional look-and-feel settings for MuH5Activity's navigation bar, error page and
 * progress bar, built with chained setters and read back through plain getters. An unset reference
 * field stays null and an unset int stays 0. MuH5Activity treats both as "keep the layout's
 * value", so a size or dimension of 0 can never be applied.
 */
package com.obverix.musdk;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

/**
 * Setters store values without checks. The activity reads them only during its onCreate, so
 * changes made after a page has opened do not reach that page.
 */
public class UiConfiguration {

    // 导航栏背景
    public Drawable mUiNavigationBarBg;
    // 导航栏高度
    public int mUiNavigationBarHeight;
    // 导航栏 -- 标题文字大小
    public int mUiNavigationBarTitleTextSize;
    // 导航栏 -- 标题文字是否需要加粗
    public boolean mUiNavigationBarTitleTextBold;
    // 导航栏 -- 标题文字颜色
    public ColorStateList mUiNavigationBarTitleTextColor;
    // 导航栏 -- 返回键文字颜色（包括关闭和更多）
    public ColorStateList mUiNavigationBarBackTextColor;
    // 导航栏 -- 返回键文字
    public CharSequence mUiNavigationBarBackText;
    // 导航栏 -- 返回键文字大小
    public int mUiNavigationBarBackTextSize;
    // 导航栏 -- 返回键文字图标
    public Drawable mUiNavigationBarBackIcon;

    // 错误提示界面 -- 错误描述文字
    public CharSequence mUiErrorText;
    // 错误提示界面 -- 错误描述图标
    public Drawable mUiErrorIcon;
    // 错误提示界面 -- 错误描述文字大小
    public int mUiErrorTextSize;
    // 错误提示界面 -- 错误描述文字颜色
    public ColorStateList mUiErrorTextColor;
    // 错误提示界面 -- 错误重新加载按钮文字
    public CharSequence mUiErrorButtonText;
    // 错误提示界面 -- 错误重新加载按钮文字大小
    public int mUiErrorButtonTextSize;
    // 错误提示界面 -- 错误重新加载按钮文字颜色
    public ColorStateList mUiErrorButtonTextColor;
    // 错误提示界面 -- 错误重新加载按钮背景
    public Drawable mUiErrorButtonBg;
    // 错误提示界面 -- 错误重新加载按钮宽度
    public int mUiErrorButtonWidth;
    // 错误提示界面 -- 错误重新加载按钮高度
    public int mUiErrorButtonHeight;
    // 进度条背景
    public Drawable mUiProgressBg;

    /**
     * The drawable becomes the bar's background as given; null keeps the layout background.
     */
    public UiConfiguration setUiNavigationBarBg(Drawable uiNavigationBarBg) {
        mUiNavigationBarBg = uiNavigationBarBg;
        return this;
    }

    /**
     * The height is in dp and the activity converts it to pixels; 0 leaves the layout height.
     */
    public UiConfiguration setUiNavigationBarHeight(int uiNavigationBarHeight) {
        mUiNavigationBarHeight = uiNavigationBarHeight;
        return this;
    }

    /**
     * Title size in sp, applied through TextView.setTextSize; 0 leaves the layout size.
     */
    public UiConfiguration setUiNavigationBarTitleTextSize(int uiNavigationBarTitleTextSize) {
        mUiNavigationBarTitleTextSize = uiNavigationBarTitleTextSize;
        return this;
    }

    /**
     * Only true has an effect: it switches the title to the default bold typeface, while false
     * leaves the layout's typeface.
     */
    public UiConfiguration setUiNavigationBarTitleTextBold(boolean uiNavigationBarTitleTextBold) {
        mUiNavigationBarTitleTextBold = uiNavigationBarTitleTextBold;
        return this;
    }

    public UiConfiguration setUiNavigationBarTitleTextColor(ColorStateList colorStateList) {
        mUiNavigationBarTitleTextColor = colorStateList;
        return this;
    }

    /**
     * This colour is applied to the close and more items as well as the back text.
     */
    public UiConfiguration setUiNavigationBarBackTextColor(ColorStateList colorStateList) {
        mUiNavigationBarBackTextColor = colorStateList;
        return this;
    }

    public UiConfiguration setUiNavigationBarBackText(CharSequence uiNavigationBarBackText) {
        mUiNavigationBarBackText = uiNavigationBarBackText;
        return this;
    }

    /**
     * Also shared: the size, in sp, is applied to the back, close and more items, and 0 leaves all
     * three unchanged.
     */
    public UiConfiguration setUiNavigationBarBackTextSize(int uiNavigationBarBackTextSize) {
        mUiNavigationBarBackTextSize = uiNavigationBarBackTextSize;
        return this;
    }

    /**
     * The icon is placed to the left of the back text at the drawable's intrinsic bounds.
     */
    public UiConfiguration setUiNavigationBarBackIcon(Drawable uiNavigationBarBackIcon) {
        mUiNavigationBarBackIcon = uiNavigationBarBackIcon;
        return this;
    }

    /**
     * Replaces the error page's description text; null keeps the layout text.
     */
    public UiConfiguration setUiErrorText(CharSequence uiErrorText) {
        mUiErrorText = uiErrorText;
        return this;
    }

    public UiConfiguration setUiErrorIcon(Drawable uiErrorIcon) {
        mUiErrorIcon = uiErrorIcon;
        return this;
    }

    /**
     * Error text size in sp; 0 keeps the layout size.
     */
    public UiConfiguration setUiErrorTextSize(int uiErrorTextSize) {
        mUiErrorTextSize = uiErrorTextSize;
        return this;
    }

    public UiConfiguration setUiErrorTextColor(ColorStateList uiErrorTextColor) {
        mUiErrorTextColor = uiErrorTextColor;
        return this;
    }

    public UiConfiguration setUiErrorButtonText(CharSequence uiErrorButtonText) {
        mUiErrorButtonText = uiErrorButtonText;
        return this;
    }

    /**
     * Button text size in sp; 0 keeps the layout size.
     */
    public UiConfiguration setUiErrorButtonTextSize(int uiErrorButtonTextSize) {
        mUiErrorButtonTextSize = uiErrorButtonTextSize;
        return this;
    }

    public UiConfiguration setUiErrorButtonTextColor(ColorStateList uiErrorButtonTextColor) {
        mUiErrorButtonTextColor = uiErrorButtonTextColor;
        return this;
    }

    /**
     * Becomes the reload button's background drawable; null keeps the layout's background.
     */
    public UiConfiguration setUiErrorButtonBg(Drawable uiErrorButtonBg) {
        mUiErrorButtonBg = uiErrorButtonBg;
        return this;
    }

    /**
     * The reload button's width and height are dp values applied separately, so setting one leaves
     * the other at its layout value; for example, a width of 120 at density 3.0 becomes 360 px.
     */
    public UiConfiguration setUiErrorButtonWidth(int uiErrorButtonWidth) {
        mUiErrorButtonWidth = uiErrorButtonWidth;
        return this;
    }

    public UiConfiguration setUiErrorButtonHeight(int uiErrorButtonHeight) {
        mUiErrorButtonHeight = uiErrorButtonHeight;
        return this;
    }

    /**
     * Used as the progress drawable of the page-loading bar, not as the background of its view.
     */
    public UiConfiguration setUiProgressBg(Drawable uiProgressBg) {
        mUiProgressBg = uiProgressBg;
        return this;
    }

    /**
     * Getters return the stored values unchanged; the activity checks each one for null or 0
     * before using it.
     */
    public Drawable getUiNavigationBarBg() {
        return mUiNavigationBarBg;
    }

    public int getUiNavigationBarHeight() {
        return mUiNavigationBarHeight;
    }

    public int getUiNavigationBarTitleTextSize() {
        return mUiNavigationBarTitleTextSize;
    }

    public boolean isUiNavigationBarTitleTextBold() {
        return mUiNavigationBarTitleTextBold;
    }

    public ColorStateList getUiNavigationBarTitleTextColor() {
        return mUiNavigationBarTitleTextColor;
    }

    public ColorStateList getUiNavigationBarBackTextColor() {
        return mUiNavigationBarBackTextColor;
    }

    public CharSequence getUiNavigationBarBackText() {
        return mUiNavigationBarBackText;
    }

    public int getUiNavigationBarBackTextSize() {
        return mUiNavigationBarBackTextSize;
    }

    public Drawable getUiNavigationBarBackIcon() {
        return mUiNavigationBarBackIcon;
    }

    public CharSequence getUiErrorText() {
        return mUiErrorText;
    }

    public int getUiErrorTextSize() {
        return mUiErrorTextSize;
    }

    public ColorStateList getUiErrorTextColor() {
        return mUiErrorTextColor;
    }

    public CharSequence getUiErrorButtonText() {
        return mUiErrorButtonText;
    }

    public int getUiErrorButtonTextSize() {
        return mUiErrorButtonTextSize;
    }

    public ColorStateList getUiErrorButtonTextColor() {
        return mUiErrorButtonTextColor;
    }

    public Drawable getUiErrorButtonBg() {
        return mUiErrorButtonBg;
    }

    public int getUiErrorButtonWidth() {
        return mUiErrorButtonWidth;
    }

    public int getUiErrorButtonHeight() {
        return mUiErrorButtonHeight;
    }

    public Drawable getUiProgressBg() {
        return mUiProgressBg;
    }

    public Drawable getUiErrorIcon() {
        return mUiErrorIcon;
    }
}
