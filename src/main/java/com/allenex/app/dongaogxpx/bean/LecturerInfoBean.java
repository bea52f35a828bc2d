package com.allenex.app.dongaogxpx.bean;

import java.io.Serializable;

/**
 * One lecturer in full (lecturer/get): the short intro of the list plus the long description
 * (HTML) shown on the detail screen.
 */
public class LecturerInfoBean implements Serializable {

    private String id;
    private String name;
    private String picture;
    private String intro;
    private String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
