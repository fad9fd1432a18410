/*
 * Empty marker interface that view contracts in this package extend, such as IPPTView.
 */
package com.cyvonex.app.ppt.mvp;

public interface BaseView {

}
