// Stand-in for the Baidu wallet SDK (com.baidu.wallet.base.datamodel): a transfer to pay.
package com.baidu.wallet.base.datamodel;

public class TransferRequest {
    public int mTransferType;
}
