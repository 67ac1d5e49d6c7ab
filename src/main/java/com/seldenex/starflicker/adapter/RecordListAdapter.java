/*
 * Shows a list of recorded videos and opens WatchVideoActivity with a video's play url and title
 * when its row is tapped. Each row has a round cover image, a trimmed title, a play count and a
 * creation time. onCreateViewHolder inflates item_record_list into a RecordViewHolder, and
 * onBindViewHolder fills it from the videos list through bindRecordView. When showActions is true,
 * each row also offers delete and share. Delete asks for confirmation, posts a delete request and
 * broadcasts a DeleteVideoEvent on success. Share opens RecordShareDialog and sends the video to
 * the chosen target, and the dialog field holds whichever of these two dialogs was opened last.
 */
package com.seldenex.starflicker.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.seldenex.starflicker.R;
import com.seldenex.starflicker.WatchVideoActivity;
import com.seldenex.starflicker.base.VocApp;
import com.seldenex.starflicker.bean.DeleteVideoBean;
import com.seldenex.starflicker.bean.LiveChannelInfoBean;
import com.seldenex.starflicker.bean.MyVideosResp;
import com.seldenex.starflicker.bean.event.DeleteVideoEvent;
import com.seldenex.starflicker.callback.JsonCallback;
import com.seldenex.starflicker.dialog.RecordShareDialog;
import com.seldenex.starflicker.net.ApiParams;
import com.seldenex.starflicker.net.BusinessApi;
import com.seldenex.starflicker.util.ActivityNavigator;
import com.seldenex.starflicker.util.DateUtil;
import com.seldenex.starflicker.util.DialogFactory;
import com.seldenex.starflicker.util.ImageLoader;
import com.seldenex.starflicker.util.ShareHelper;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.text.ParseException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class RecordListAdapter extends RecyclerView.Adapter {

    /**
     * Backs every row and must be non-null before the list lays out, since getItemCount calls
     * size() on it directly.
     */
    public List<MyVideosResp.VodNodeBean> videos = null;
    Activity activity;
    String defaultImageUrl;
    /**
     * Fixed for the life of the adapter; when false, bindRecordView hides the delete and share
     * buttons of every row.
     */
    boolean showActions;
    /**
     * Holds the dialog last opened by showDeleteConfirm or showShareDialog; the share buttons
     * dismiss through this field.
     */
    Dialog dialog;

    public RecordListAdapter(List<MyVideosResp.VodNodeBean> videos, Activity activity, boolean showActions, String defaultImageUrl){
        this.videos = videos;
        this.showActions = showActions;
        this.activity = activity;
        this.defaultImageUrl = defaultImageUrl;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecordViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RecordViewHolder holder = (RecordViewHolder) viewHolder;
        bindRecordView(holder, position);
    }

    public RecordViewHolder createRecordViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_record_list, parent, false);
        return new RecordViewHolder(itemView);
    }

    /**
     * Fills one row from videos.get(position) and rebinds all three click listeners, so each
     * listener acts on the video now at that position rather than on one from an earlier binding.
     */
    public void bindRecordView(RecordViewHolder holder, int position) {
        // The buttons are only hidden here and never made visible again, which holds because
        // showActions cannot change after construction.
        if(!showActions) {
            holder.deleteButton.setVisibility(View.GONE);
            holder.shareButton.setVisibility(View.GONE);
        }

        final MyVideosResp.VodNodeBean video = videos.get(position);

        // Falls back to defaultImageUrl when the video has no cover url; the image is cropped to a
        // circle on both paths.
        if(!TextUtils.isEmpty(video.live_pic_url))
        ImageLoader.loadImage(activity,video.live_pic_url, holder.headImage,
                new CropCircleTransformation(activity));
        else ImageLoader.loadImage(activity,defaultImageUrl, holder.headImage,
                new CropCircleTransformation(activity));

        // Drops the last 15 characters of vod_name, so a 20-character name shows its first 5, and
        // a name shorter than 15 characters throws StringIndexOutOfBoundsException. The title
        // passed to WatchVideoActivity is cut the same way.
        holder.nameText.setText(video.vod_name.substring(0, video.vod_name.length() - 15));




        // The play count is shown with a fixed text suffix appended.
        holder.viewCountText.setText(video.vod_playcount + "看过");
        // With an empty creat_time the time view is left showing whatever it held before.
        if (!TextUtils.isEmpty(video.creat_time)) {
            try {
                // Parses creat_time in the yyyy-MM-dd HH:mm:ss layout and lets DateUtil.formatTime
                // render it for display.
                String time = DateUtil.formatTime(DateUtil.parseTime(video.creat_time, "yyyy-MM-dd HH:mm:ss"));
                holder.timeText.setText(time);
            } catch (ParseException e) {
                e.printStackTrace();
                // When parsing fails, keeps the characters from index 5 up to three before the
                // end. For text in that layout this cuts away the year and the seconds, and text
                // shorter than 8 characters throws.
                holder.timeText.setText(video.creat_time.substring(5, video.creat_time.length() - 3));
            }
        }

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteConfirm(video);
            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog(video);
            }
        });

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Appending "" turns a null play url into the text "null" instead of a null extra.
                bundle.putString("video_url", video.vod_play_url + "");
                bundle.putString("video_name", video.vod_name.substring(0, video.vod_name.length() - 15) );
                ActivityNavigator.startActivity(activity, WatchVideoActivity.class, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public class RecordViewHolder extends RecyclerView.ViewHolder {

        public ImageView headImage; //头像
        public TextView nameText; //名字
        public TextView timeText; //播放时间
        public TextView viewCountText;//观看人数
        public ImageView watchingIcon; //正在直播
        public ImageView deleteButton; //删除
        public ImageView shareButton;//分享
        View rootView;

        public RecordViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;

            headImage = (ImageView) itemView.findViewById(R.id.record_list_item_iv_head);
            nameText = (TextView) itemView.findViewById(R.id.record_list_item_tv_name);
            timeText = (TextView) itemView.findViewById(R.id.record_list_item_tv_time);
            viewCountText = (TextView) itemView.findViewById(R.id.record_list_item_tv_look_at);
            watchingIcon = (ImageView) itemView.findViewById(R.id.record_list_item_iv_watching);
            deleteButton = (ImageView) itemView.findViewById(R.id.record_list_item_iv_delete);
            shareButton = (ImageView) itemView.findViewById(R.id.record_list_item_iv_share);
        }
    }

    /**
     * Dismisses the confirm dialog first, then sends the delete request for vod_id. This adapter
     * does not change its own list; a successful delete is only announced to EventBus subscribers
     * of DeleteVideoEvent.
     */
    private void showDeleteConfirm(final MyVideosResp.VodNodeBean video) {
        dialog = DialogFactory.createConfirmDialog(activity, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                materialDialog.dismiss();

                Map<String, String> params = ApiParams.getInstance().deleteVodParams(video.vod_id);
                BusinessApi.getInstance().postMap(params, new JsonCallback<DeleteVideoBean>(DeleteVideoBean.class) {
                    @Override
                    public void onSuccess(DeleteVideoBean resp) {
                        EventBus.getDefault().post(new DeleteVideoEvent(video.vod_id));
                    }

                    @Override
                    public void onError(Call call, IOException e, String msg) {

                    }
                }, "http://service.example:9181/bac_live_pt.action");
            }
        });

        dialog.show();
    }

    private void showShareDialog(final MyVideosResp.VodNodeBean video) {
        // Every share target gets the same LiveChannelInfoBean, built from the video's live_id,
        // share url and live name plus the logged-in user's image url and name.
        dialog = new RecordShareDialog(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveChannelInfoBean liveInfo = new LiveChannelInfoBean(video.live_id);
                // getLoggedUser() is dereferenced without a check, so a user must be logged in
                // when a share button is tapped.
                liveInfo.live_pic = VocApp.getInstance().getLoggedUser().imgUrl + "";
                liveInfo.releaseAddr = video.vod_share_url;
                liveInfo.liveName = video.live_name;
                liveInfo.userName = VocApp.getInstance().getLoggedUser().userName;
                switch (v.getId()) {
                    case R.id.record_share_wechat:
                        ShareHelper.shareToWeixin(activity,liveInfo,false);
                        dialog.dismiss();
                        break;
                    case R.id.record_share_friends:
                        ShareHelper.shareToWeixin(activity,liveInfo,true);
                        dialog.dismiss();
                        break;
                    case R.id.record_share_wb:
                        ShareHelper.shareToWeibo(activity,liveInfo);
                        dialog.dismiss();
                        break;
                    // The QQ and cancel buttons only close the dialog.
                    case R.id.record_share_qq:
                        dialog.dismiss();
                        break;
                    case R.id.record_share_tv_cancel:
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.show();
    }


    /**
     * Swaps in a new list by reference and redraws every row; because the parameter is a raw List,
     * element types are not checked here.
     */
    public void setVideos(List videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }
}
