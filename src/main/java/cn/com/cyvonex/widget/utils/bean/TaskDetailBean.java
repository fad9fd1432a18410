/*
 * Plain data for one task's detail. It holds the name, description, end time, reward picture and
 * count, progress text, a close flag, the current state, one button and a block of tracking-point
 * fields. Everything is a public field with no methods. progressRate and awardNumber are strings,
 * so any numeric use must parse them first.
 */
package cn.com.cyvonex.widget.utils.bean;

/**
 * 说明：任务详情数据
 */
public class TaskDetailBean {
    public String name;  // 任务名称
    public String detail;  // 任务描述
    public String detailDateTime;  // 任务结束时间
    public String awardPic;  // 奖励图标
    public String awardNumber;  // 奖励数量
    public String progressRate;  // 进度比例
    public String progressText;  // 进度描述文字
    public int close; // 是否显示关闭按钮
    public ButtonBean button;  // 按钮数据
    public BuryingPointBean buryingPoint;  // 埋点数据
    public int type;  // 当前的任务状态

    /**
     * Button look and target: text, background image, text colour, an enum string and a route.
     */
    public static class ButtonBean{
        public String buttonText;  // 按钮文字
        public String buttonPic;  // 按钮背景图
        public String buttonTextColour;
        public String buttonEnum;
        public String buttonRouter;  // 路由
    }

    /**
     * Tracking-point values carried along with the task.
     */
    public static class BuryingPointBean{
        public String type;
        public String event;
        public String behavior;

        public String event_id;
        public String content;
        public String content_title;
        public int content_id;
    }

}
