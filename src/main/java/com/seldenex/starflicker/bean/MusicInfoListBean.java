/*
 * Describes one music track: two identifiers, name, singer and three URLs. The fields are public
 * and mirrored by getter/setter pairs, and the no-argument constructor leaves everything null.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;

public class MusicInfoListBean implements Serializable {

    /**
     * id (Long) and ID (String) are distinct fields that differ only in case. getId/setId touch
     * the first and getID/setID the second.
     */
    public Long  id ;
    public   String playURL;
    public String ID;
    public String MusicName;
    public String Singer;
    public String Mp3URL;
    public String KrcURL;


    public String getPlayURL() {
        return playURL;
    }

    public void setPlayURL(String playURL) {
        this.playURL = playURL;
    }


    public String getKrcURL() {
        return KrcURL;
    }

    public void setKrcURL(String krcURL) {
        KrcURL = krcURL;
    }

    public String getMp3URL() {
        return Mp3URL;
    }

    public void setMp3URL(String mp3URL) {
        Mp3URL = mp3URL;
    }

    public String getSinger() {
        return Singer;
    }

    public void setSinger(String singer) {
        Singer = singer;
    }

    public String getMusicName() {
        return MusicName;
    }

    public void setMusicName(String musicName) {
        MusicName = musicName;
    }

    public String getID() {
        return ID;
    }

    /**
     * The parameter has the same name as the field, so this. is required; without it the
     * assignment would only overwrite the parameter.
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Parameters Singer, Mp3URL and KrcURL shadow their fields and need this. to reach them.
     * musicName differs in case from MusicName, so it is assigned directly.
     */
    public MusicInfoListBean(Long id,String ID,String musicName,String Singer,String Mp3URL,String KrcURL,String playURL) {
        this.playURL=playURL;
        this.ID=ID;
        this.id=id;
        MusicName=musicName;
        this.Singer=Singer;
        this.Mp3URL=Mp3URL;
        this.KrcURL=KrcURL;
    }

    public MusicInfoListBean() {
    }
}
