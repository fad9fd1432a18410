/*
 * Holds the address list returned by a DNS lookup. ConnectionUtils turns it into the reply's
 * ipList array and the analytics result, skipping empty entries.
 */
package com.cyvonex.hawk;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public final class DnsRsp {

    public final ArrayList<String> mIpList;

    public DnsRsp(ArrayList<String> ipList) {
        this.mIpList = ipList;
    }

    public ArrayList<String> getIpList() {
        return mIpList;
    }

    @Override
    public String toString() {
        return "DnsRsp{" +
                "mIpList=" + mIpList +
                '}';
    }
}
