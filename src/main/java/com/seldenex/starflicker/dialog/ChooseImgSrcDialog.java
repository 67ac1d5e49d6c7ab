/*
 * Bottom action sheet for picking an image source. The camera and gallery buttons both report to
 * one listener passed in by the caller, which must tell them apart by view id. The cancel entry
 * only closes the sheet.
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
 * 目的：选择图片来源（拍照或相册）
 *
 */
public class ChooseImgSrcDialog extends Dialog {

    private Context context;

    public ChooseImgSrcDialog(Context context, View.OnClickListener onClickListener) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        // The content view is attached before the window is adjusted, and tapping outside the
        // sheet cancels it.
        setContentView(createView(onClickListener), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Zero offsets, full width and wrapped height, together with the bottom gravity set above,
        // pin the sheet edge to edge along the bottom of the screen.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }

    private View createView(View.OnClickListener onClickListener) {
        // Inflating with a null parent ignores the layout root's own params, so the FrameLayout
        // params given to setContentView decide the sheet's size.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_img_src, null);
        view.findViewById(R.id.btn_more_menu_camera).setOnClickListener(onClickListener);
        view.findViewById(R.id.btn_more_menu_chose_from_gallery).setOnClickListener(onClickListener);
        // Cancel is handled here, so the caller's listener is never called for it.
        view.findViewById(R.id.tv_more_menu_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return view;
    }
}
