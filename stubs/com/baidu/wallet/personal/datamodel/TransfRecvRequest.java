// Stand-in for the Baidu wallet SDK (com.baidu.wallet.personal.datamodel): receiving a transfer.
package com.baidu.wallet.personal.datamodel;

import java.io.Serializable;

public class TransfRecvRequest implements Serializable {
    public String recvAmount;
    public String idt;
    public String recv_card_num;
    public String phone;
    public String sms_code;
    public boolean isGatheringSuccess;
}
