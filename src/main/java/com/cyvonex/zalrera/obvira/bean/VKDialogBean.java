package com.cyvonex.zalrera.obvira.bean;

import java.util.List;

/**
 * Not marked Keep, unlike its sibling beans, so shrinking may rename its fields.
 */
public class VKDialogBean {

	/**
	 * title : 确定兑换Difficulty?
	 * content : 该物品需要扣除5学豆
	 * type : 1
	 * close : 1
	 * buttons : [{"router":"","status":0,"title":"取消"},{"router":"","status":1,"title":"确定"}]
	 * cancleable : 0
	 */

	public String title;
	public String content;
	public int type;
	public int close;
	/**
	 * The spelling cancleable is part of the key and must match the incoming data exactly.
	 */
	public int cancleable;
	public List<ButtonBean> buttons;

	/**
	 * Per the example, each button carries its own router and status, in list order.
	 */
	public static class ButtonBean {
		/**
		 * router :
		 * status : 0
		 * title : 取消
		 */
		public String router;
		public int status;
		public String title;
	}

}
