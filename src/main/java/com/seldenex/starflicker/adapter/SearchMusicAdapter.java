/*
 * Lists songs and turns a tap into a local mp3 path for the calling screen. onBindViewHolder
 * labels each row as downloading, downloaded or downloadable. selectMusic returns a stored path at
 * once, or chains downloadFile for the mp3 and then the lyrics. onDownloaded stores the song
 * through MusicInfoStore before returnMusic sets the result and finishes the activity.
 * downloadingUrl is shared state that drives the row labels and blocks a second download;
 * onDownloaded and onDownloadFailed clear it, and both run only from the UI thread.
 */
package com.seldenex.starflicker.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldenex.starflicker.R;
import com.seldenex.starflicker.bean.MusicInfoListBean;
import com.seldenex.starflicker.dao.MusicInfoStore;
import com.seldenex.starflicker.dialog.DeleteMusicDialog;
import com.seldenex.starflicker.net.BusinessApi;
import com.seldenex.starflicker.util.Logger;
import com.seldenex.starflicker.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Song list of SearchMusicActivity: stored songs and search results. A row with a play path is a
 * downloaded song. Tapping a row returns its local mp3 path to the caller (result 11, extra
 * select_search_music), downloading the mp3 and its lyrics into <ext>/baituo/music first when
 * needed. A long press on a downloaded row offers to delete it.
 */
public class SearchMusicAdapter extends RecyclerView.Adapter<SearchMusicAdapter.MusicViewHolder> {

    /**
     * Holds the three text views of item_search_music, looked up once per inflated row.
     */
    public static class MusicViewHolder extends RecyclerView.ViewHolder {
        public TextView musicName;
        public TextView singer;
        public TextView state;

        public MusicViewHolder(View v) {
            super(v);
            musicName = (TextView) v.findViewById(R.id.tv_music_name);
            singer = (TextView) v.findViewById(R.id.tv_music_singer);
            state = (TextView) v.findViewById(R.id.tv_music_state);
        }
    }

    private Activity activity;
    /**
     * May be null, and getItemCount then reports zero rows; setData replaces the reference without
     * copying it.
     */
    private List<MusicInfoListBean> musicList;
    /**
     * Mp3URL of the song being downloaded, or null. One download runs at a time; taps meanwhile
     * are ignored.
     */
    private String downloadingUrl;

    public SearchMusicAdapter(Activity activity, List<MusicInfoListBean> list) {
        this.activity = activity;
        this.musicList = list;
    }

    public void setData(List<MusicInfoListBean> list) {
        this.musicList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return musicList == null ? 0 : musicList.size();
    }

    @Override
    public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_music, parent, false);
        return new MusicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MusicViewHolder holder, int position) {
        final MusicInfoListBean bean = musicList.get(position);
        holder.musicName.setText(bean.getMusicName());
        holder.singer.setText(bean.getSinger());
        // This check comes first because a song mid-download has no play path yet. Matching is by
        // mp3 URL, so every row sharing that URL shows the downloading label.
        if (downloadingUrl != null && downloadingUrl.equals(bean.getMp3URL())) {
            holder.state.setText("下载中...");
        } else if (isDownloaded(bean)) {
            holder.state.setText("已下载");
        } else {
            holder.state.setText("下载");
        }
        // Both listeners are set on each bind so they capture the bean now shown by this recycled
        // holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMusic(bean);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only a downloaded song has files and a stored row to delete.
                if (isDownloaded(bean)) {
                    new DeleteMusicDialog(activity, bean.getPlayURL()).show();
                    // Returning true consumes the long press, so the row's click does not also
                    // fire; returning false for an undownloaded row lets the press end as an
                    // ordinary click.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * A song counts as downloaded once it has a non-empty play path. onDownloaded sets that path,
     * so the row's label turns to 已下载 after a download.
     */
    private boolean isDownloaded(MusicInfoListBean bean) {
        return !TextUtils.isEmpty(bean.getPlayURL());
    }

    private void selectMusic(final MusicInfoListBean bean) {
        if (isDownloaded(bean)) {
            returnMusic(bean.getPlayURL());
            return;
        }
        // While a download runs, a tap on any other undownloaded song returns here and is dropped,
        // not queued.
        if (downloadingUrl != null) {
            return;
        }
        // The mp3 and its lyrics share one base name, so the .krc is found by swapping the
        // extension.
        String dir = Environment.getExternalStorageDirectory() + "/baituo/music";
        // For a song named Abc with storage root /sdcard, mp3Path is /sdcard/baituo/music/Abc.mp3
        // and krcPath is /sdcard/baituo/music/Abc.krc.
        final String mp3Path = dir + "/" + bean.getMusicName() + ".mp3";
        final String krcPath = dir + "/" + bean.getMusicName() + ".krc";
        // Set and redrawn before the request starts, so this row shows 下载中... at once and further
        // taps stop at the check above.
        downloadingUrl = bean.getMp3URL();
        notifyDataSetChanged();
        // The lyrics request starts only after the mp3 file is complete. A song without a krc URL
        // goes straight to onDownloaded after the mp3.
        downloadFile(bean.getMp3URL(), mp3Path, new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(bean.getKrcURL())) {
                    onDownloaded(bean, mp3Path);
                    return;
                }
                downloadFile(bean.getKrcURL(), krcPath, new Runnable() {
                    @Override
                    public void run() {
                        onDownloaded(bean, mp3Path);
                    }
                });
            }
        });
    }

    /**
     * Stores the song with its local path, then hands the path back.
     */
    private void onDownloaded(MusicInfoListBean bean, String mp3Path) {
        // Cleared first so the adapter is idle again. setPlayURL then makes the bean count as
        // downloaded, and the saved record carries the local path.
        downloadingUrl = null;
        bean.setPlayURL(mp3Path);
        MusicInfoStore.saveMusicInfo(bean);
        notifyDataSetChanged();
        returnMusic(mp3Path);
    }

    private void onDownloadFailed(String path) {
        downloadingUrl = null;
        // Deletes whatever was written at path so a failed attempt leaves no truncated file. After
        // the redraw the row shows 下载 again.
        new File(path).delete();
        notifyDataSetChanged();
        ToastUtil.show("下载失败");
    }

    private void returnMusic(String path) {
        // finish follows at once, so this screen closes and the caller receives the path as its
        // activity result.
        activity.setResult(11, new Intent().putExtra("select_search_music", path));
        activity.finish();
    }

    /**
     * GETs url into the file at path. onDone runs on the main thread once the file is complete; a
     * failure removes the partial file and shows a toast instead.
     */
    private void downloadFile(String url, final String path, final Runnable onDone) {
        // The OkHttp callbacks run off the main thread. Both therefore post their outcome through
        // runOnUiThread before anything touches downloadingUrl or the adapter.
        BusinessApi.getInstance().getUrl(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e("SearchMusicAdapter", "download failed: " + e.getMessage());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onDownloadFailed(path);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Stays false for a non-2xx reply or a write error, and either way the posted step
                // reports failure for this path.
                boolean saved = false;
                if (response.isSuccessful()) {
                    InputStream is = response.body().byteStream();
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(new File(path));
                        // Copies the body in 8 KB chunks until read returns -1 at its end.
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        saved = true;
                    } catch (IOException e) {
                        Logger.e("SearchMusicAdapter", "save failed: " + e.getMessage());
                    } finally {
                        // Both streams are closed whether or not the copy finished.
                        if (fos != null) {
                            fos.close();
                        }
                        is.close();
                    }
                } else {
                    // The body of an unsuccessful reply is closed unread so its connection is
                    // released.
                    response.body().close();
                }
                // Copied into a final local so the posted Runnable can read it.
                final boolean success = saved;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            onDone.run();
                        } else {
                            onDownloadFailed(path);
                        }
                    }
                });
            }
        });
    }
}
