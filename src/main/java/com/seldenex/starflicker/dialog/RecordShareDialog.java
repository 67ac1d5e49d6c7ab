/*
 * Bottom share sheet for a recording. The five entries in dialog_record_share, cancel included,
 * all report to the one listener passed in. No click here closes the sheet, so that listener must
 * also dismiss it on cancel.
 */
package com.seldenex.starflicker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.seldenex.starflicker.R;

/**
 * 目的：录制分享选项dialog
 *
 */
public class RecordShareDialog extends Dialog {

    private Context context;

    public RecordShareDialog(Context context, View.OnClickListener onClickListener) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        // The inflated layout is attached first. The window is then set to bottom gravity, full
        // width and wrapped height, and tapping outside cancels the sheet.
        setContentView(createView(onClickListener), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Zero x and y offsets keep the sheet flush with the bottom edge that the gravity above
        // selects.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }

    private View createView(View.OnClickListener onClickListener) {
        // The null parent means the layout root's params are ignored, and the params given to
        // setContentView apply instead.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_record_share, null);

        view.findViewById(R.id.record_share_friends).setOnClickListener(onClickListener);
        view.findViewById(R.id.record_share_wb).setOnClickListener(onClickListener);
        view.findViewById(R.id.record_share_wechat).setOnClickListener(onClickListener);
        view.findViewById(R.id.record_share_qq).setOnClickListener(onClickListener);
        // Unlike the image-source sheet, cancel is forwarded to the caller rather than handled
        // here.
        view.findViewById(R.id.record_share_tv_cancel).setOnClickListener(onClickListener);

        return view;
    }

}
