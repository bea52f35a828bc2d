/*
 * Holds the organisation's lecturer list as plain getters and setters with no logic. The outer
 * bean wraps the list, and the nested type carries one lecturer's id, name, picture and intro as
 * Strings.
 */
package com.allenex.app.dongaogxpx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The organisation's lecturers (lecturer/list). The list is handed on to TeacherInfoActivity as a
 * Serializable extra, so its elements are Serializable.
 */
public class LecturerBean implements Serializable {

    /**
     * Stays null until a setter or the parser fills it.
     */
    private List<TeacherListBean> teacherList;

    public List<TeacherListBean> getTeacherList() {
        return teacherList;
    }

    public void setTeacherList(List<TeacherListBean> teacherList) {
        this.teacherList = teacherList;
    }

    /**
     * The nested type has to implement Serializable itself, because writing the outer list writes
     * each element, and a non-Serializable element would make that write fail.
     */
    public static class TeacherListBean implements Serializable {

        private String id;
        private String name;
        private String picture;
        private String intro;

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
    }
}
