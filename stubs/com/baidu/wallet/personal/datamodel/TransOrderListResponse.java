// Stand-in for the Baidu wallet SDK (com.baidu.wallet.personal.datamodel): the user's transaction records.
package com.baidu.wallet.personal.datamodel;

import java.io.Serializable;

public class TransOrderListResponse implements Serializable {
    public static class SceneInfoBean implements Serializable {
        public String title;
        public String desc;
    }

    public static class GoodsDetails implements Serializable {
        public String goods_url;
        public String sp_title;
        public String sp_icon;
        public String query_goods_url_desc;
    }

    public static class LinkButton implements Serializable {
        public String name;
        public String url;
    }

    public static class Progress implements Serializable {
        public String desc;
        public String[] nodes;
        public int current;
    }

    public static class RelateOrder implements Serializable {
        public String title;
        public String query_desc;
        public String query_str;
    }

    public static class TransDataBean implements Serializable {
        public int order_type;
        public int order_subtype;
        public int state;
        public int behav;
        public String state_name;
        public String pay_url;
        public String off_msg;
        public String goods_name;
        public String goods_desc;
        public String goods_amount;
        public String fee_amount;
        public String save_amount;
        public String service_title;
        public String service_url;
        public String sp_name;
        public String pay_info;
        public String pay_desc;
        public String create_time;
        public String trans_di;
        public String trans_type_name;
        public String order_no;
        public String recv_card_num;
        public String received_flag;
        public String recv_mobile;
        public String goto_result;
        public SceneInfoBean[] scene_info;
        public GoodsDetails goods_details;
        public LinkButton[] link_button;
        public Progress progress;
        public RelateOrder relate_order;

        public boolean isGotoResultActivity() {
            return "1".equals(goto_result);
        }
    }

    public TransDataBean[] data;
}
