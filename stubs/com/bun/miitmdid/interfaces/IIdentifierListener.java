// Stand-in for the MSA OAID SDK (com.bun.miitmdid): told whether the device gives ids, and the ids.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
