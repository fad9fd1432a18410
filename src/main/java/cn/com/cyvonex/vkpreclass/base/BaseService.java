/*
 * Services hold their presenter in a public field, assigned through setPresenter; it stays null
 * until then.
 */
package cn.com.cyvonex.vkpreclass.base;

public abstract  class BaseService<P extends BasePresenter> {
    public P presenter;

    public void setPresenter(P presenter){
        this.presenter=presenter;
    }

}
