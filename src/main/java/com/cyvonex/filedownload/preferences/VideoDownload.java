/*
 * Declares three boolean constants under the @Preferences name "video_download": two flags set to
 * true and one set to false.
 */
package com.cyvonex.filedownload.preferences;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences(value = "video_download")
public interface VideoDownload {

    boolean legalStatementShow = true;
    boolean deleteDownloadTipShow = true;
    boolean isAllowDownloadWithoutWifi = false;
}
