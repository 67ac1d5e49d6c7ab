/*
 * Bottom confirmation sheet for deleting one local song. Confirming deletes the audio file at the
 * given path and the lyrics file beside it, removes the song's record through MusicInfoStore,
 * closes the sheet and posts a DeleteMusicEvent carrying the path. Cancel only closes the sheet.
 */
package com.seldenex.starflicker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.seldenex.starflicker.R;
import com.seldenex.starflicker.bean.event.DeleteMusicEvent;
import com.seldenex.starflicker.dao.MusicInfoStore;
import com.seldenex.starflicker.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class DeleteMusicDialog extends Dialog {

    private Context context;

    public DeleteMusicDialog(Context context, String path) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        setContentView(createView(path), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }

    private View createView(final String path) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete_music, null);
        view.findViewById(R.id.delete_music_confrim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty path stops here with a toast, and the sheet stays open.
                if(TextUtils.isEmpty(path)){
                    ToastUtil.show("文件不存在");
                    return;
                }
                // 删除歌曲及对应的歌词文件
                File songFile = new File(path);
                // The lyrics path replaces the last three characters of the song path with krc, so
                // /music/a.mp3 becomes /music/a.krc. This expects a three-letter extension.
                File songLrc = new File(path.substring(0,path.length()-3) + "krc");
                // Each file is deleted only if it exists, and the result of delete is not checked.
                // A missing file therefore does not stop the record from being removed.
                if(songFile.exists())
                    songFile.delete();
                if(songLrc.exists())
                    songLrc.delete();
                // 删除数据库记录
                MusicInfoStore.deleteMusicInfo(path);
                // The files and the record are removed before the event is posted, so the record
                // is already gone when subscribers handle DeleteMusicEvent.
                dismiss();
                // 更新本地音乐列表
                EventBus.getDefault().post(new DeleteMusicEvent(path));
                ToastUtil.show("删除成功");
            }
        });

        view.findViewById(R.id.delete_music_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return view;
    }
}
