package com.seldenex.starflicker.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.seldenex.starflicker.R;
import com.seldenex.starflicker.dialog.ChooseImgSrcDialog;
import com.seldenex.starflicker.dialog.LoadingDialog;

/**
 * Builds the app's dialogs; none is shown here. The MaterialDialog confirms close on either
 * button and run the callback on the positive one. The message and action dialogs hand their
 * button clicks to the caller's listeners, which dismiss the dialog themselves; an empty title
 * hides the title line and empty button texts keep "确定" / "取消".
 */
public class DialogFactory {

    /**
     * A loading dialog ("加载中……"); Back closes it.
     */
    public static Dialog create(Context context) {
        return new LoadingDialog(context, "加载中……");
    }

    /**
     * Bottom sheet with take-photo (btn_more_menu_camera) and gallery
     * (btn_more_menu_chose_from_gallery); both clicks go to listener.
     */
    public static Dialog createMoreMenuDialog(Activity activity, View.OnClickListener listener) {
        return new ChooseImgSrcDialog(activity, listener);
    }

    public static MaterialDialog createConfirmDialog(Activity activity, String content, String positiveText,
                                                     MaterialDialog.SingleButtonCallback onPositive) {
        return new MaterialDialog.Builder(activity)
                .content(content)
                .positiveText(positiveText)
                .negativeText("取消")
                .onPositive(onPositive)
                .build();
    }

    /**
     * Asks before a recording is deleted.
     */
    public static Dialog createConfirmDialog(Activity activity, MaterialDialog.SingleButtonCallback onPositive) {
        return createConfirmDialog(activity, "确定要删除这个录像吗？", "删除", onPositive);
    }

    /**
     * Asks before a user is blocked.
     */
    public static MaterialDialog createDefriendDialog(Activity activity, MaterialDialog.SingleButtonCallback onPositive) {
        return createConfirmDialog(activity, "拉黑后对方将无法关注你，确定要拉黑该用户吗？", "拉黑", onPositive);
    }

    public static Dialog createDialog(Activity activity, MaterialDialog.SingleButtonCallback onPositive) {
        return createDefriendDialog(activity, onPositive);
    }

    /**
     * Offered when the balance does not cover a gift.
     */
    public static MaterialDialog createTopUpDialog(Activity activity, MaterialDialog.SingleButtonCallback onPositive) {
        return createConfirmDialog(activity, "您的余额不足，是否前往充值？", "去充值", onPositive);
    }

    /**
     * A message with a single "确定" button that runs onOk.
     */
    public static Dialog createMessageDialog(Activity activity, String title, String msg, View.OnClickListener onOk) {
        Dialog dialog = buildTextDialog(activity, title, msg, "", onOk);
        dialog.findViewById(R.id.btn_dialog_cancel).setVisibility(View.GONE);
        dialog.findViewById(R.id.v_dialog_button_divider).setVisibility(View.GONE);
        return dialog;
    }

    public static Dialog createDialog(Activity activity, String title, String msg, View.OnClickListener onOk) {
        return createMessageDialog(activity, title, msg, onOk);
    }

    /**
     * The message msgRes with an ok and a cancel button. A null onCancel just closes the dialog.
     */
    public static Dialog createActionDialog(Activity activity, String title, String okText, String cancelText, int msgRes,
                                            View.OnClickListener onOk, View.OnClickListener onCancel) {
        final Dialog dialog = buildTextDialog(activity, title, activity.getString(msgRes), okText, onOk);
        TextView cancelButton = (TextView) dialog.findViewById(R.id.btn_dialog_cancel);
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        if (onCancel != null) {
            cancelButton.setOnClickListener(onCancel);
        } else {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        return dialog;
    }

    public static Dialog createConfirmDialog(Activity activity, String title, String positiveText, String negativeText,
                                             int msgRes, View.OnClickListener onPositive, View.OnClickListener onNegative) {
        return createActionDialog(activity, title, positiveText, negativeText, msgRes, onPositive, onNegative);
    }

    /**
     * Bottom sheet with btn_share_wx_friends, btn_share_wx_circle and btn_share_weibo; their clicks
     * go to listener, which dismisses the dialog. Its cancel line closes it.
     */
    public static Dialog createShareDialog(Activity activity, View.OnClickListener listener) {
        final Dialog dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_util_share, null);
        view.findViewById(R.id.btn_share_wx_friends).setOnClickListener(listener);
        view.findViewById(R.id.btn_share_wx_circle).setOnClickListener(listener);
        view.findViewById(R.id.btn_share_weibo).setOnClickListener(listener);
        view.findViewById(R.id.tv_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private static Dialog buildTextDialog(Activity activity, String title, String msg, String okText,
                                          View.OnClickListener onOk) {
        Dialog dialog = new Dialog(activity, R.style.util_dialog_style);
        dialog.setContentView(R.layout.dialog_util_message);
        TextView titleView = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        ((TextView) dialog.findViewById(R.id.tv_dialog_msg)).setText(msg);
        TextView okButton = (TextView) dialog.findViewById(R.id.btn_dialog_ok);
        if (!TextUtils.isEmpty(okText)) {
            okButton.setText(okText);
        }
        okButton.setOnClickListener(onOk);
        return dialog;
    }
}
