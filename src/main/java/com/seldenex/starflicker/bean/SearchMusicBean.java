/*
 * Search reply holding MusicInfoListBean tracks plus PublicInfo, a list whose entries carry Status
 * and TotalNum as text.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;
import java.util.List;

public class SearchMusicBean implements Serializable {

    public List<MusicInfoListBean> MusicInfoList;

    public List<PublicInfoBean> PublicInfo;

    public static class PublicInfoBean implements Serializable {
        public String Status;
        public String TotalNum;
    }
}
