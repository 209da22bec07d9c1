/*
 * Contract a download reports through: progress, success or error, and a pause poll.
 */
package com.pridelio.download;

import java.io.File;

public interface DownCallback {
    //下载成功
    void onSuccess(File file, String fileName);

    void onProgress(long totalByteSize, long currentProgress, String fileName);
    
    void onError(String error);

    boolean isPauseDown();
}
