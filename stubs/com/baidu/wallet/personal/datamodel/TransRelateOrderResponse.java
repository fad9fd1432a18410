// Stand-in for the Baidu wallet SDK (com.baidu.wallet.personal.datamodel): the records related to a transaction.
package com.baidu.wallet.personal.datamodel;

import java.io.Serializable;

public class TransRelateOrderResponse implements Serializable {
    public TransOrderListResponse.TransDataBean[] trans_info;
}
