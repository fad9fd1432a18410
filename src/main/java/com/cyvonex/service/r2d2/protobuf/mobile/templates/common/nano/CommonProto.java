package com.cyvonex.service.r2d2.protobuf.mobile.templates.common.nano;

/**
 * Plain int constants grouped by topic. Nothing stops a value from one group being used in
 * another, and several share numbers; SUMMER_CAMP and RECEIVED_TRIAL_REMIND are both 4.
 * SettingInfo checks its setting field against OFF and ON, so changing those changes what it
 * accepts.
 */
public interface CommonProto {
	/**
	 * 开通状态
	 */
	//未开通
	public static final int NONE=0;
	//开通
	public static final int OPEN=2;
	
	/**
	 * 显示状态
	 */
	//不显示
	public static final int NO=0;
	
	/**
	 * 消息推送设置
	 */
	//关
	public static final int OFF=0;
	//开
	public static final int ON=1;
	
	/**
	 * 微信消息设置
	 */
	public static final int WEIXIN=1;
	
	/**
	 * 短信消息设置
	 */
	public static final int SMS=0;
	
	//家长推送
	public static final int PARENT_PUSH=2;
	
	/**
	 * 学员提交状态 
	 */
	// 未提交
	public static final int NOT_SUBMIT=1;
	public static final int MAJOR=1;
	
	/**
	 * 班级状态 
	 */
	//开课
	public static final int CLASS_READY=0;
	//学习中
	public static final int CLASS_STARTING=1;
	//已完结
	public static final int CLASS_FINISHED=2;
	//可回放
	public static final int CLASS_REPLAYABLE=3;
	
	/**
	 * 推荐预约提醒设置 
	 */
	//未设置提醒
	public static final int NONE_REMIND=0;
	//有新的学生试听课程提醒
	public static final int TRIAL_REMIND=1;
	//有新的专业度测试提醒
	public static final int MAJOR_REMIND=2;
	//有新的待预约试听课程提醒
	public static final int WAITTING_TRIAL_REMIND=3;
	public static final int SUMMER_CAMP=4;
	//有新的level test提醒
	public static final int LEVEL_TEST_REMIND=5;
	//有新的收到试听课程提醒
	public static final int RECEIVED_TRIAL_REMIND=4;
	
	/**
	 * 就读状态 
	 */
	//未报名
	public static final int NOT_ENROLLED=0;
	//已报名
	public static final int ENROLLED=1;
	//已毕业
	public static final int GRADUATED=2;
	
	/**
	 * 学生所在课程 
	 */
	// 未上过课
	public static final int SIGNUP=0;
	//课内
	public static final int IN_CLASS=2;
	
	/**
	 * 开课时间 
	 */
	// 学习中
	public static final int LEARNING=1;
	//已结课
	public static final int FINISHED=3;
	//待开课
	public static final int OPEN_CLASS=0;
	
	/**
	 * 学生提交状态 -- 1=未提交，2=已提交
	 */
	// 已提交
	public static final int SUBMIT=2;
	
	/**
	 * 提交状态
	 */
	// 对号
	public static final int OPEN_STYLE=1;
	//叹号
	public static final int EXTERNALLY_COURSE_STYLE=2;
	public static final int OTHER=3;
	//课内
	public static final int INTERNALLY_COURSE_STYLE=0;
	
	/**
	 * 课程类型
	 */
	public static final int ONLINE_CLASS=1;

}
