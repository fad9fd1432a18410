// Stand-in for the Baidu wallet SDK (com.baidu.wallet.paysdk.datamodel): where a request comes from.
package com.baidu.wallet.paysdk.datamodel;

public enum SourceFlag {
    SDK
}
