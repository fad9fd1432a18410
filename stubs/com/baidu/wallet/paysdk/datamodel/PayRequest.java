// Stand-in for the Baidu wallet SDK (com.baidu.wallet.paysdk.datamodel): the order being paid.
package com.baidu.wallet.paysdk.datamodel;

public class PayRequest {
    public String uaf_request;
}
