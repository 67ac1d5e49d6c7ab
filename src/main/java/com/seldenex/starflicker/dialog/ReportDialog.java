/*
 * Builds the report sheet in its constructor. It inflates dialog_report, wires the five reason
 * buttons to the single listener passed in, and pins the window to the bottom at full width.
 * Because all reasons share one listener, the listener can tell them apart only by the clicked
 * view's id.
 */
package com.seldenex.starflicker.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.seldenex.starflicker.R;

/**
 * Bottom sheet listing the report reasons btn_1..btn_5. A reason click goes to the caller's
 * listener, which dismisses the sheet; cancel only closes it.
 */
public class ReportDialog extends Dialog {

    public ReportDialog(Activity activity, View.OnClickListener onClickListener) {
        super(activity, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_report, null);
        // Each id must exist in dialog_report, since setOnClickListener is called on the result of
        // findViewById without a check.
        int[] reasonIds = {R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5};
        for (int id : reasonIds) {
            view.findViewById(id).setOnClickListener(onClickListener);
        }
        view.findViewById(R.id.btn_report_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The content gets full width and wrap height, and the window attributes below set the
        // same sizes, so the window itself spans the screen width.
        setContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // A touch outside the sheet closes it, as the cancel button does.
        setCanceledOnTouchOutside(true);
    }
}
