/*
 * Bottom-sheet dialog with three seek bars (music, people and tone ids) and a confirm button;
 * callers attach listeners and move levels in and out as ints. The constructor inflates the
 * layout, binds the views and pins the window to the bottom at full width, so every method works
 * right after construction.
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
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seldenex.starflicker.R;

public class LiveMusicVolumeDialog extends Dialog {
    private final View contentView;
    private Context context;

    @BindView(R.id.volume_music_size) SeekBar volumeMusicSize;//音乐大小
    @BindView(R.id.volume_people_size) SeekBar volumePeopleSize;//人声音量
    @BindView(R.id.volume_tone_size)  SeekBar volumeToneSize;//音调大小
    @BindView(R.id.volume_confirm) TextView volumeConfirm; //确定按钮

    /**
     * 构造方法
     * @param context
     */
    public LiveMusicVolumeDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_live_music_volume, null);
        // Binding must come before the setMax calls below, since the SeekBar fields are null until
        // ButterKnife fills them.
        ButterKnife.bind(this,contentView);
        // Music and people bars run from 0 to 100; the tone bar keeps whatever maximum it already
        // has.
        volumePeopleSize.setMax(100);
        volumeMusicSize.setMax(100);
        setContentView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;// 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }


    /**
     * 确定按钮事件监听
     * @param onClickListener
     */
    public void setOnConfirmClickListener(View.OnClickListener onClickListener){
        volumeConfirm.setOnClickListener(onClickListener);
    }

    /**
     * One listener serves all three bars; its callbacks receive the SeekBar, which tells which
     * level moved.
     */
    public void setOnVolumeChangeListener(SeekBar.OnSeekBarChangeListener onVolumeChangeListener){
        volumeMusicSize.setOnSeekBarChangeListener(onVolumeChangeListener);
        volumePeopleSize.setOnSeekBarChangeListener(onVolumeChangeListener);
        volumeToneSize.setOnSeekBarChangeListener(onVolumeChangeListener);
    }

    /**
     * Returns two entries, index 0 music and index 1 people; the tone level is not included.
     */
    public int[] getVolumes(){
        return new int[]{volumeMusicSize.getProgress(),volumePeopleSize.getProgress()};
    }

    /**
     * SeekBar clamps each value to 0..max, so 150 on the music bar shows as 100.
     */
    public void setVolumes(int musicVol,int peopleVol,int toneVol){
        volumeMusicSize.setProgress(musicVol);
        volumePeopleSize.setProgress(peopleVol);
        volumeToneSize.setProgress(toneVol);
    }
}
