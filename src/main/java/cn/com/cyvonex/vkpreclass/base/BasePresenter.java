/*
 * Presenters hold their service in a public field, assigned through setService; it stays null
 * until then.
 */
package cn.com.cyvonex.vkpreclass.base;

public abstract class BasePresenter<T extends BaseService> {
    public T service;

    public void setService(T service){
        this.service=service;
    }
}
