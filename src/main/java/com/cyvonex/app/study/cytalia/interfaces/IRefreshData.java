/*
 * Contract with two no-argument refresh methods that implementers define.
 */
package com.cyvonex.app.study.cytalia.interfaces;

public interface IRefreshData {
    void refreshData();
    void refreshDataLocal();
}
