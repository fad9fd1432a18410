/*
 * View contract with a single method; AbstractView meets it by assigning its presenter field.
 */
package cn.com.cyvonex.vkpreclass.base;

public interface BaseView<T extends BasePresenter> {
    public void setPresenter(T presenter) ;
}
