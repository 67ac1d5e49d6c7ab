/*
 * Downloads an APK over HTTP into a fixed file on external storage while a non-cancelable progress
 * dialog replaces the caller's dialog, then opens the package installer. The constructor builds
 * the progress dialog, and download() swaps the dialogs and starts DownloadThread. That thread
 * runs fetchToStream, which copies the body in chunks, updates the shared byte counters and posts
 * each percent to progressHandler. The thread then posts an install step to mainHandler that acts
 * only if downloadSucceeded is true. On an IOException, fetchToStream instead posts a step that
 * shows the parent dialog again. Both handlers bind to the looper of the thread that constructs
 * the object, so their UI work runs there.
 */
package com.seldenex.starflicker.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldenex.starflicker.R;
import com.seldenex.starflicker.bean.event.LogOutEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkDownloader {
    private Context context;
    private Dialog progressDialog;
    private ProgressBar progressBar;
    private TextView progressText;
    private RelativeLayout preProgressLayout;
    private RelativeLayout downloadingLayout;
    Dialog parentDialog;
    Handler mainHandler;
    int totalBytes;
    int downloadedBytes;
    int downloadPercent;
    /**
     * Written by the download thread and read by the install step posted to mainHandler.
     * fetchToStream resets it to false first, so a failed run leaves it false.
     */
    boolean downloadSucceeded = true;
    
    /**
     * Receives percent messages from fetchToStream. The first message with a percent of 0 or more
     * hides the pre-download layout and shows the downloading layout, and the same message moves
     * the bar and the text.
     */
    Handler progressHandler = new Handler() {
        public void handleMessage(Message msg) {
        	Bundle bundle = msg.getData();
        	// 进度
        	int percent = bundle.getInt("percent");
        	if (percent >= 0) {
        		preProgressLayout.setVisibility(View.INVISIBLE);
        		downloadingLayout.setVisibility(View.VISIBLE);
	            progressBar.setProgress(percent);
	            progressText.setText(String.valueOf(percent) + "%");
        	}
        };
    };

    class DownloadThread extends Thread {
    	String url;
    	String filePath;
    	
    	public DownloadThread (String url, String filePath) {
    		this.url = url;
    		this.filePath = filePath;
    	}
    	
        public void run() {
    		try {
    			// The stream is handed to fetchToStream, whose finally block closes it, so it is
    			// not closed here.
    			FileOutputStream fos = new FileOutputStream(filePath);
    			fetchToStream(url, fos);
    			// Runs after fetchToStream returns. After a failure the flag is false, so this
    			// step does nothing and leaves the dialogs to the failure step.
    			mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    	if (downloadSucceeded) {
                            PrefsUtil.putInt2("isFirst", 1);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
                            // The progress dialog is dismissed before the installer starts,
                            // because the dialog cannot be cancelled by the user.
                            progressDialog.dismiss();
                            context.startActivity(intent);
                            EventBus.getDefault().post(new LogOutEvent());
                    	}
                    }
                });
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	}
    }

	public ApkDownloader(Context context, Dialog parent) {
        this.context = context;
        parentDialog = parent;
        mainHandler = new Handler();
        progressDialog = new Dialog(context, R.style.title_non_trans_msg_dialog);
        progressDialog.setContentView(R.layout.version_download);
        progressDialog.setCancelable(false);
        // The width is set on the layout parameters taken from the parent dialog's window, at 6/7
        // of the screen width; for example, 1080 px gives 1080 * 6 / 7 = 925 px.
        WindowManager.LayoutParams lp = parent.getWindow().getAttributes();
        lp.width = AppUtil.getScreenWidth() * 6 / 7;
        progressDialog.getWindow().setAttributes(lp);
        progressBar = (ProgressBar) progressDialog.getWindow().findViewById(R.id.progressBar);
        progressText = (TextView) progressDialog.getWindow().findViewById(R.id.progressview);
        preProgressLayout = (RelativeLayout) progressDialog.getWindow().findViewById(R.id.rl_pre_progress);
        downloadingLayout = (RelativeLayout) progressDialog.getWindow().findViewById(R.id.rl_downloading_progress);
        // A maximum of 100 lets the percent from fetchToStream go straight into setProgress.
        progressBar.setMax(100);
        progressBar.setProgress(0);
    }

    /**
     * 从 URL 进行下载，URL 是 String 类型描述
     * @param url 欲下载的 URL 地址
     */
    public void download(String url) {
        progressDialog.show();
        parentDialog.dismiss();
        File file = Environment.getExternalStorageDirectory();
        // Every download writes to the same file name, so it overwrites the file from the previous
        // run.
        String filePath = file.toString() + "/ostar.apk";
        new DownloadThread(url, filePath).start();
    }

    // 从 URL 到某个特定的 OutputStream 流
    private boolean fetchToStream(String url, OutputStream outputStream) {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
		Logger.d("vivi", url);
        downloadSucceeded = false;
        // getContentLength returns -1 when the server sends no length. In that case
        // downloadedBytes can never equal it, so the run is not counted as a success.
        totalBytes = downloadedBytes = 0;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            totalBytes = connection.getContentLength();
            inputStream = connection.getInputStream();

            byte[] buffer = new byte[921600];
            for (int count = 0; (count = inputStream.read(buffer)) != -1; ) {
                outputStream.write(buffer, 0, count);
                downloadedBytes += count;
                // The cast to float avoids integer division. For example, 450000 of 900000 bytes
                // gives 0.5 * 100 = 50.
                downloadPercent = (int)((float)downloadedBytes / totalBytes * 100);
                Logger.log("size", String.valueOf(downloadedBytes) + "/" + String.valueOf(totalBytes) + "/" + downloadPercent);
                // Message.obtain reuses a message from the pool, and getData creates the bundle
                // that carries the percent.
                Message msg = Message.obtain();
                Bundle bundle = msg.getData();
            	bundle.putInt("percent", downloadPercent);
            	progressHandler.sendMessage(msg);
            }
            // Success requires the byte count to match the content length exactly, so a stream
            // that ends early is treated as a failure.
            if (downloadedBytes == totalBytes) {
            	downloadSucceeded = true;
            }
            return true;
        } catch (final IOException e) {
        	mainHandler.post(new Runnable() {
                @Override
                public void run() {
                	// A bar above 0 means bytes had already arrived, so the step shows "download
                	// failed". Otherwise the failure happened while connecting, and it shows
                	// "network connection error". In both cases the parent dialog comes back.
                	if (progressBar.getProgress() > 0) {
                		ToastUtil.show(context, "下载失败");
                        progressDialog.dismiss();
                        parentDialog.show();
                	} else {
                		parentDialog.show();
                		if (progressDialog.isShowing()) {
                    		progressDialog.dismiss();
                    	}
                		ToastUtil.show(context, "网络连接异常");
                	}
                }
            });
        	downloadSucceeded = false;
            e.printStackTrace();
        } finally {
            if (connection != null)
                connection.disconnect();
            try {
                // Closes the caller's output stream as well as the connection's input stream, so
                // the caller must not reuse it.
                if (outputStream != null) outputStream.close();
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (downloadedBytes == totalBytes) {
            downloadSucceeded = true;
        }
        return true;
    }

}
