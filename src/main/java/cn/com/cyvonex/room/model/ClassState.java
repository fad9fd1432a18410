/*
 * Int constants for the classroom lifecycle: error states are negative, and progress states run
 * from 0 to 5.
 */
package cn.com.cyvonex.room.model;

public class ClassState {

    public static final int STATE_IDLE = 0;  //初始
    public static final int STATE_ENTERERROR = -1;//进教室错误
    public static final int STATE_ENTERING = 1; //进教室中
    public static final int STATE_ENTERED = 2; //已经进入教室
    public static final int STATE_EXITING = 3;  //退出中
    public static final int STATE_EXITERROR = -2;//退出错误
    public static final int STATE_EXITED = 4;  // 退出教室
    public static final int STATE_RELEASED = 5;  // 关闭 释放资源

    /**
     * The NEXT_ codes sit at 100 to 103, outside the -2 to 5 range of the states, so the two sets
     * never share a value.
     */
    public static final int NEXT_DEFULT = 100;
    public static final int NEXT_ENERT = 101;
    public static final int NEXT_EXIT = 102;
    public static final int NEXT_RELEASE = 103;



}
