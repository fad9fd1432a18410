/*
 * Data for WordOrderForSitDialog, copied from a WorkOrderForSitBean by PopupRepository.
 */
package com.cyvonex.app.study.popup.itproblem;

import androidx.annotation.Keep;

@Keep
public class WorkOrderForSitInfo {
    public String title;
    public String subTitle;
    public String version;
    public String url;
}
