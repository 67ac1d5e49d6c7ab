/*
 * Small tip dialog with a single line of text that closes when the user touches outside it. The
 * text comes from the constructor or setMessage, and onCreate applies the stored text once the
 * view exists. A handler message with what equal to 3 re-applies the text and then closes the
 * dialog.
 */
package com.seldenex.starflicker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.seldenex.starflicker.R;

public class TipDialog extends Dialog {

    private Context context;
    private TextView messageView;
    private Window window;
    private String message;

    // 3：关闭
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The text is rewritten before the switch, so the latest setMessage value is on screen
            // as the dialog closes.
            messageView.setText(message);
            switch (msg.what) {
                case 3:
                    dismiss();
                    break;

            }
        }
    };

    public TipDialog(Context context, String message) {
        super(context, R.style.tipDialogStyle);
        this.context = context;
        this.message = message;
        // Outside-touch cancelling is set in the constructor, so it holds before onCreate runs.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip);
        messageView = (TextView) findViewById(R.id.tv_tip);
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        window = this.getWindow();
        // The animation style is set after the content view, so opening and closing use
        // progress_dialog_animstyle, the same style LoadingDialog uses for its finished states.
        window.setWindowAnimations(R.style.progress_dialog_animstyle);
    }

    /**
     * Stores the text; a dialog already created shows it at once, otherwise onCreate does.
     */
    public void setMessage(String message) {
        this.message = message;
        if (messageView != null) messageView.setText(message);
    }

    @Override
    public void show() {
        super.show();
    }
}
