/*
 * Plain data holder for one general popup, filled by PopupRepository.toFirmInfo and read by
 * FirmDialog.
 */
package com.cyvonex.app.study.popup.firm;

import androidx.annotation.Keep;

@Keep
public class FirmInfo {
    public String title;
    public String textContent;
    public String imageUrl;
    public int popupNum;
    public boolean bindingStatus;
    public String jumpUrl;
    public String btnName;
}
