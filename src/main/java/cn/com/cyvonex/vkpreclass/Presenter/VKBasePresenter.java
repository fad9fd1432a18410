/*
 * An empty class with no fields, methods or supertype of its own.
 */
package cn.com.cyvonex.vkpreclass.Presenter;

public class VKBasePresenter {
}
