/*
 * Carries a type code saying which area to refresh: everything, the task area or baby info.
 */
package cn.com.cyvonex.widget.utils.bean;

/**
 * 说明：用于刷新某一区域
 */
public class RefreshEventBean {
    public static final int REFRESH_ALL = 0;
    public static final int REFRESH_TASK = 1;
    public static final int REFRESH_BABY_INFO = 3;

    public int type = REFRESH_ALL;

    public RefreshEventBean(int type){
        this.type = type;
    }

}
