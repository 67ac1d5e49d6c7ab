/*
 * Progress dialog that starts with a spinner, can switch to a success or failure icon, and then
 * closes itself. Callers build it with a first message, show it, and later call updateStatus. The
 * handler, tied to the thread that built the dialog, writes the message and status into the views
 * that onCreate looked up. Success and failure each queue a delayed close message back to the same
 * handler, after one second and three seconds.
 */
package com.seldenex.starflicker.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seldenex.starflicker.R;

public class LoadingDialog extends ProgressDialog {

    private Context context;
    private TextView messageView;
    private ProgressBar progressBar;
    private ImageView statusIcon;
    private Window window;
    private String message;

    // 0：加载中，1：成功，2：失败，3：关闭
    private Handler handler = new Handler() {
        // Each message rewrites the text first, so updateStatus(3, text) sets the text and then
        // closes. The views are assigned in onCreate, so a status must not be sent before the
        // dialog has been shown.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            messageView.setText(message);
            switch (msg.what) {
                case 0:
                    if (window != null) {
                        // Loading uses no window animation. Success and failure set
                        // progress_dialog_animstyle, so the automatic close that follows uses that
                        // style.
                        window.setWindowAnimations(0);
                    }
                    progressBar.setVisibility(View.VISIBLE);
                    statusIcon.setVisibility(View.GONE);
                    break;
                case 1:
                    if (window != null) {
                        window.setWindowAnimations(R.style.progress_dialog_animstyle);
                    }
                    progressBar.setVisibility(View.GONE);
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setBackgroundResource(R.drawable.ic_succ);
                    // Example: updateStatus(1, "done") shows the success icon and, 1000 ms later,
                    // message 3 dismisses the dialog.
                    handler.sendEmptyMessageDelayed(3, 1000);
                    break;
                case 2:
                    if (window != null) {
                        window.setWindowAnimations(R.style.progress_dialog_animstyle);
                    }
                    progressBar.setVisibility(View.GONE);
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setBackgroundResource(android.R.drawable.ic_dialog_alert);
                    // A failure stays on screen for 3000 ms before message 3 closes it.
                    handler.sendEmptyMessageDelayed(3, 3000);
                    break;
                case 3:
                    dismiss();
                    break;

            }
        }
    };

    public LoadingDialog(Context context, String message) {
        super(context, R.style.progressDialogStyle);
        this.context = context;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
        messageView = (TextView) findViewById(R.id.tv);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        statusIcon = (ImageView) findViewById(R.id.iv_warn);
        // An empty message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        window = this.getWindow();
        // Touches outside the dialog do not cancel it, so it stays until a status closes it.
        setCanceledOnTouchOutside(false);
    }

    public void updateStatus(int status, String message) {
        // The text is stored before posting so the handler reads the new value. If two calls come
        // before the handler runs, both messages show the later text.
        this.message = message;
        handler.sendEmptyMessage(status);
    }

}
