// Stand-in for the Baidu wallet SDK (com.baidu.wallet.paysdk.datamodel): the user's bound bank cards.
package com.baidu.wallet.paysdk.datamodel;

import java.io.Serializable;

public class CardListResponse extends DirectPayContentResponse {
    public static class CardBindMiscInfo implements Serializable {
        public String can_bind_card_flag;
        public String bank_card_detect_enabled;
        public String bind_card_limit_msg;
    }

    public static class BondCard implements Serializable {
        public String bank_name;
        public String card_no;
        public String jump_url;
    }

    public CardBindMiscInfo card_bind_misc_info;
    public BondCard[] bind_card_arr;
    public ApplyCardEntrance[] apply_card_entrance;
}
