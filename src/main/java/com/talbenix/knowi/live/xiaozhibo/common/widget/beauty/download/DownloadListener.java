/*
 * Callback contract for a file-saving job: success, progress, failure and a final end notice.
 */
package com.talbenix.knowi.live.xiaozhibo.common.widget.beauty.download;

import java.io.File;

public interface DownloadListener {
    void onSaveSuccess(File file);
    void onProgressUpdate(int currentProgress);
    void onSaveFailed(File file, Exception e);
    void onProcessEnd();
}
