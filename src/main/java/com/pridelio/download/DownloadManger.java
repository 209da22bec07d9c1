/*
 * Downloads an APK into the app's external cache directory on a worker thread and opens the system
 * installer when it finishes. downloadApk shows a horizontal progress dialog in megabytes with a
 * cancel button. downloadPridelioGameApk shows no dialog and hands percent and size to native code
 * on the GL thread. Both pass a DownCallback to HttpConnectionUtil.downloadFile, which polls the
 * shared static isPause flag between reads.
 */
package com.pridelio.download;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.framework.common.Common;

import java.io.File;

import org.cocos2dx.cpp.AppActivity;

/**
 * 下载文件，做进度，安装apk
 */
public class DownloadManger {
    /**
     * Shared by both download methods. The dialog's cancel button sets it on the UI thread, and
     * the download thread reads it through isPauseDown, so it is volatile. Each callback resets it
     * to false on success or error so the next download is not stopped at once.
     */
    public static volatile boolean isPause = false;

    /**
     * Implemented in native code. In this class it is called only on the GL thread, with percent
     * from 0 to 100 and size in whole megabytes.
     */
    public static native void nativeUpdateProgress(int percent, int size, String fileName);

    public static void downloadApk(final String url, final int num) {
        final String downloadPathString = AppActivity.getContext().getExternalCacheDir().getAbsolutePath();
        // The package name is the download base name, so the file is written as <package>_temp.apk
        // and then renamed to <package>.apk.
        final String apkFileName = AppActivity.getContext().getPackageName();

        AppActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ProgressDialog progressDialog = new ProgressDialog(AppActivity.getContext());
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                // Deletes the partial file and raises isPause. The download loop then stops after
                // its next read and reports onError, which closes the dialog and clears the flag.
                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //删除临时文件
                        Common.deleteFile(downloadPathString + File.separatorChar + apkFileName + "_temp.apk");
                        //结束掉
                        isPause = true;
                    }
                });
                progressDialog.setProgressNumberFormat("%1d M/%2d M");
                progressDialog.setProgress(0);

                AppActivity.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.show();
                    }
                });

                // The download blocks, so it runs off the UI thread; every dialog change from the
                // callback goes back through updateProgress or closeProgressDialog.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        HttpConnectionUtil.downloadFile(url, downloadPathString, apkFileName, new DownCallback() {
                            @Override
                            public void onSuccess(File file, String fileName) {
                                closeProgressDialog(progressDialog);
                                // fileName already carries the .apk suffix, and installApk
                                // resolves it against the same cache directory the file was
                                // downloaded into.
                                installApk(fileName);
                                isPause = false;
                            }

                            @Override
                            public void onProgress(long totalByteSize, long currentProgress, String fileName) {
                                // Integer division truncates to whole megabytes: 5,500,000 bytes
                                // gives 5 (from 5.24), so the bar moves in 1 MB steps.
                                int max = (int) (totalByteSize / 1024 / 1024);
                                int size = (int) (currentProgress / 1024 / 1024);
                                updateProgress(progressDialog, size, max);
                            }

                            @Override
                            public void onError(String error) {
                                closeProgressDialog(progressDialog);
                                isPause = false;
                            }

                            @Override
                            public boolean isPauseDown() {
                                //不需要手动取消下载，传false
                                //需要手动取消下载，传true
                                return isPause;
                            }
                        });
                    }
                }).start();
            }
        });
    }

    /**
     * Called from the download thread for every chunk, so the dialog change is posted to the UI
     * thread.
     */
    private static void updateProgress(final ProgressDialog dialog, final int size, final int max) {
        AppActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.setProgress(size);
                dialog.setMax(max);
            }
        });
    }

    /**
     * The isShowing check makes a second close call do nothing.
     */
    private static void closeProgressDialog(final ProgressDialog dialog) {
        AppActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Does nothing if the file is missing. Otherwise it opens the file through an ACTION_VIEW
     * intent with the APK MIME type, which the system package installer handles.
     */
    public static void installApk(final String fileName) {
        final String filePath = AppActivity.getContext().getExternalCacheDir().getAbsolutePath() + File.separatorChar + fileName;
        final File apkFile = new File(filePath);
        AppActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (apkFile != null && apkFile.exists()) {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    AppActivity.getActivity().startActivity(intent);
                }
            }
        });
    }

    /**
     * Same download flow as downloadApk but with no dialog: progress goes to native code, and a
     * cancel only comes from isPause being set elsewhere.
     */
    public static void downloadPridelioGameApk(final String url, final String apkName, final boolean iscloseDialog) {
        final String downloadPathString = AppActivity.getContext().getExternalCacheDir().getAbsolutePath();
        AppActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        HttpConnectionUtil.downloadFile(url, downloadPathString, apkName, new DownCallback() {
                            @Override
                            public void onSuccess(File file, String fileName) {
                                installApk(fileName);
                                isPause = false;
                            }

                            @Override
                            public void onProgress(final long totalByteSize, final long currentProgress, final String fileName) {
                                final int size = (int) (totalByteSize / 1024 / 1024);
                                // Percent of bytes received: 2,000,000 of 8,000,000 gives
                                // 200,000,000 / 8,000,000 = 25. Multiplying before dividing keeps
                                // the precision that dividing first would lose.
                                final int percent = (int) ((currentProgress * 100) / totalByteSize);
                                AppActivity.getActivity().runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        nativeUpdateProgress(percent, size, fileName);
                                    }
                                });
                            }

                            @Override
                            public void onError(String error) {
                                isPause = false;
                            }

                            @Override
                            public boolean isPauseDown() {
                                //不需要手动取消下载，传false
                                //需要手动取消下载，传true
                                return isPause;
                            }
                        });
                    }
                }).start();
            }
        });
    }

}
