/*
 * Callback that requestDiamonds uses to report a non-empty loaded list or a failure.
 */
package com.cyvonex.app.study.cytalia.inter;

import com.cyvonex.app.study.cytalia.model.DiamondItem;

import java.util.List;

public interface DiamondListener {
    void onGetResult(List<DiamondItem> dataList);
    void onError();
}
