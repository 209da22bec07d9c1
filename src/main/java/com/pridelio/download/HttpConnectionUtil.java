/*
 * Streams a URL by HTTP GET into <name>_temp.apk under the given directory, reporting progress
 * after each read of up to 4096 bytes, then renames the file to <name>.apk. The callback's
 * isPauseDown is polled before each write and again after the streams close; a pause ends in
 * onError instead of the rename. Success passes the final file and its name with .apk. A failed
 * rename, a cancel, a bad URL and I/O errors go to onError. The call blocks until done.
 */
package com.pridelio.download;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpConnectionUtil {
    /**
     * @param httpUrl         地址
     * @param downloadPath    下载的地址
     * @param fileNameWithExt 下载文件名称
     */
    public static void downloadFile(String httpUrl, String downloadPath, String fileNameWithExt, DownCallback callback) {
        URL url;
        try {
            url = new URL(httpUrl);
            HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setRequestMethod("GET");
            httpConn.connect();
            // Content-Length from the response, or -1 when the server sends none. It is passed
            // unchanged as the total in every onProgress call.
            int filesize = httpConn.getContentLength();
            System.out.println("file length---->" + filesize);
            String tempfilePathString = downloadPath + File.separatorChar + fileNameWithExt + "_temp.apk";
            File tempFile = new File(tempfilePathString);
            // Creates the target directory when it is absent so the FileOutputStream can open.
            if (!tempFile.getParentFile().exists()) {
                tempFile.getParentFile().mkdirs();
            }
            try (BufferedInputStream in = new BufferedInputStream(httpConn.getInputStream());
                 OutputStream out = new FileOutputStream(tempFile)) {
                int currentDownloadSize = 0;
                byte[] bufByte = new byte[4096];
                int readByteCount;
                // read runs before the pause check, so the chunk read at the moment a pause is
                // seen is dropped rather than written.
                while ((readByteCount = in.read(bufByte)) != -1 && !callback.isPauseDown()) {
                    currentDownloadSize += readByteCount;
                    out.write(bufByte, 0, readByteCount);
                    callback.onProgress(filesize, currentDownloadSize, fileNameWithExt);
                }
            }//至此已写入临时文件
            // Checked after the try-with-resources has closed both streams. A pause leaves the
            // temp file in place and reports a cancel. A normal end of stream renames the temp
            // file to the final name.
            if (!callback.isPauseDown()) {
                String filePathString = downloadPath + File.separatorChar + fileNameWithExt + ".apk";
                if (tempFile.renameTo(new File(filePathString))){
                    callback.onSuccess(new File(filePathString), fileNameWithExt + ".apk");
                } else {
                    callback.onError("重命名失败");
                }
            } else {
                callback.onError("取消了下载");
            }

        } catch (MalformedURLException e) {
            // The exception text is forwarded to onError, so URL and network failures also reach
            // the callback.
            e.printStackTrace();
            callback.onError(e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            callback.onError(e.toString());
        }

    }
}
