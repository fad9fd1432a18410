/*
 * Declares an empty public class with no fields or methods.
 */
package cn.com.cyvonex.lightning.Presenter;

public class VKBasePresenter {
}
