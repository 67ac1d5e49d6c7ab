/*
 * Holds one reply in list-of-strings form: every paging and status value is a List<String>.
 * contVUTL carries the entries, each a ContVUTLBean whose every property is itself a List<String>.
 * Getters return the stored list reference and setters store the given one, so a list changed
 * through either path is the same list the bean holds. No field is initialised, so any list the
 * source omits stays null.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;
import java.util.List;

public class PRespVUTLBean implements Serializable {

    /**
     * Fixed so that serialized instances stay loadable after recompiling with compatible fields.
     */
    private static final long serialVersionUID = 2553525823166645986L;
    /**
     * Even single values such as codes and counts are lists, so a caller picks an element and, for
     * counts, parses the text into a number.
     */
    public List<String> bizCode;
    /**
     * Entries of the reply. This is null if never set, and an empty list is a different case from
     * null for callers checking whether there are results.
     */
    public List<ContVUTLBean> contVUTL;
    /**
     * The four paging values are text inside lists: a page number of 3 would arrive as a list
     * holding "3", so integer arithmetic needs Integer.parseInt on that element first.
     */
    public List<String> pageNo;
    public List<String> pageSize;
    /**
     * Also list-valued, so compare an element's text against an expected code string, not the list
     * itself.
     */
    public List<String> resultCode;
    public List<String> resultMsg;
    public List<String> totalPage;
    public List<String> totalSize;

    /**
     * Returns the stored reference, not a copy: adding to the returned list changes this bean.
     */
    public List<String> getBizCode() {
        return bizCode;
    }

    /**
     * Stores the caller's list as is, so the caller's later changes show through this bean.
     */
    public void setBizCode(List<String> bizCode) {
        this.bizCode = bizCode;
    }

    /**
     * Returns null when contVUTL was never set, so check for null before iterating.
     */
    public List<ContVUTLBean> getContVUTL() {
        return contVUTL;
    }

    public void setContVUTL(List<ContVUTLBean> contVUTL) {
        this.contVUTL = contVUTL;
    }

    public List<String> getPageNo() {
        return pageNo;
    }

    public void setPageNo(List<String> pageNo) {
        this.pageNo = pageNo;
    }

    public List<String> getPageSize() {
        return pageSize;
    }

    public void setPageSize(List<String> pageSize) {
        this.pageSize = pageSize;
    }

    public List<String> getResultCode() {
        return resultCode;
    }

    public void setResultCode(List<String> resultCode) {
        this.resultCode = resultCode;
    }

    public List<String> getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(List<String> resultMsg) {
        this.resultMsg = resultMsg;
    }

    public List<String> getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(List<String> totalPage) {
        this.totalPage = totalPage;
    }

    public List<String> getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(List<String> totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * A non-static inner class. An instance can only be created through an existing PRespVUTLBean
     * and holds a hidden reference to it, so serializing one entry also writes the whole outer
     * bean.
     */
    public class ContVUTLBean implements Serializable {

        /**
         * Each property is a list of strings, even numeric ones such as duration, fps and sizes.
         * An fps list holding "25" must have that element parsed to get 25.
         */
        public List<String> acodec;
        public List<String> beginDate;
        public List<String> duration;
        public List<String> endDate;
        public List<String> flashPublishPath;
        public List<String> folderID;
        public List<String> fps;
        public List<String> imagePath;
        public List<String> imageType;
        public List<String> liveID;
        public List<String> mediaFilePath;
        public List<String> playerID;
        public List<String> recordTime;
        public List<String> resolution;
        public List<String> title;
        public List<String> transcodeFormat;
        public List<String> transcodeHeight;
        public List<String> urlPublishPath;
        public List<String> vcodec;
        public List<String> videoID;
        public List<String> videoLabel;
        public List<String> videoName;
        public List<String> videoQuality;
        public List<String> videoSize;
        public List<String> videoStatus;
        public List<String> videoView;
        /**
         * location, total_play and con_play have no getter or setter in this class; code reaches
         * them through the public fields directly.
         */
        public List<String> location;
        public List<String> total_play;
        public List<String> con_play;
        /**
         * Paired with the accessors at the end of this class, which, like the others, return and
         * store the list reference itself.
         */
        public List<String> watchPassword;

        /**
         * Like every accessor in this class, returns the field's list itself, or null if it was
         * never set.
         */
        public List<String> getAcodec() {
            return acodec;
        }

        public void setAcodec(List<String> acodec) {
            this.acodec = acodec;
        }

        public List<String> getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(List<String> beginDate) {
            this.beginDate = beginDate;
        }

        public List<String> getDuration() {
            return duration;
        }

        public void setDuration(List<String> duration) {
            this.duration = duration;
        }

        public List<String> getEndDate() {
            return endDate;
        }

        public void setEndDate(List<String> endDate) {
            this.endDate = endDate;
        }

        public List<String> getFlashPublishPath() {
            return flashPublishPath;
        }

        public void setFlashPublishPath(List<String> flashPublishPath) {
            this.flashPublishPath = flashPublishPath;
        }

        public List<String> getFolderID() {
            return folderID;
        }

        public void setFolderID(List<String> folderID) {
            this.folderID = folderID;
        }

        public List<String> getFps() {
            return fps;
        }

        public void setFps(List<String> fps) {
            this.fps = fps;
        }

        public List<String> getImagePath() {
            return imagePath;
        }

        public void setImagePath(List<String> imagePath) {
            this.imagePath = imagePath;
        }

        public List<String> getImageType() {
            return imageType;
        }

        public void setImageType(List<String> imageType) {
            this.imageType = imageType;
        }

        /**
         * List-valued here, while liveID is a single String in LiveChannelInfoBean, so matching
         * the two means reading an element of this list.
         */
        public List<String> getLiveID() {
            return liveID;
        }

        public void setLiveID(List<String> liveID) {
            this.liveID = liveID;
        }

        public List<String> getMediaFilePath() {
            return mediaFilePath;
        }

        public void setMediaFilePath(List<String> mediaFilePath) {
            this.mediaFilePath = mediaFilePath;
        }

        public List<String> getPlayerID() {
            return playerID;
        }

        public void setPlayerID(List<String> playerID) {
            this.playerID = playerID;
        }

        public List<String> getRecordTime() {
            return recordTime;
        }

        public void setRecordTime(List<String> recordTime) {
            this.recordTime = recordTime;
        }

        public List<String> getResolution() {
            return resolution;
        }

        public void setResolution(List<String> resolution) {
            this.resolution = resolution;
        }

        public List<String> getTitle() {
            return title;
        }

        public void setTitle(List<String> title) {
            this.title = title;
        }

        public List<String> getTranscodeFormat() {
            return transcodeFormat;
        }

        public void setTranscodeFormat(List<String> transcodeFormat) {
            this.transcodeFormat = transcodeFormat;
        }

        public List<String> getTranscodeHeight() {
            return transcodeHeight;
        }

        public void setTranscodeHeight(List<String> transcodeHeight) {
            this.transcodeHeight = transcodeHeight;
        }

        public List<String> getUrlPublishPath() {
            return urlPublishPath;
        }

        public void setUrlPublishPath(List<String> urlPublishPath) {
            this.urlPublishPath = urlPublishPath;
        }

        public List<String> getVcodec() {
            return vcodec;
        }

        public void setVcodec(List<String> vcodec) {
            this.vcodec = vcodec;
        }

        /**
         * Also a list, so finding a video by id means comparing against an element of this list.
         */
        public List<String> getVideoID() {
            return videoID;
        }

        public void setVideoID(List<String> videoID) {
            this.videoID = videoID;
        }

        public List<String> getVideoLabel() {
            return videoLabel;
        }

        public void setVideoLabel(List<String> videoLabel) {
            this.videoLabel = videoLabel;
        }

        public List<String> getVideoName() {
            return videoName;
        }

        public void setVideoName(List<String> videoName) {
            this.videoName = videoName;
        }

        public List<String> getVideoQuality() {
            return videoQuality;
        }

        public void setVideoQuality(List<String> videoQuality) {
            this.videoQuality = videoQuality;
        }

        public List<String> getVideoSize() {
            return videoSize;
        }

        public void setVideoSize(List<String> videoSize) {
            this.videoSize = videoSize;
        }

        public List<String> getVideoStatus() {
            return videoStatus;
        }

        public void setVideoStatus(List<String> videoStatus) {
            this.videoStatus = videoStatus;
        }

        public List<String> getVideoView() {
            return videoView;
        }

        public void setVideoView(List<String> videoView) {
            this.videoView = videoView;
        }

        public List<String> getWatchPassword() {
            return watchPassword;
        }

        public void setWatchPassword(List<String> watchPassword) {
            this.watchPassword = watchPassword;
        }
    }
}
