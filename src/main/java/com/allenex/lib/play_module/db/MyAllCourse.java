package com.allenex.lib.play_module.db;

import com.allenex.lib.download_module.bean.Course;
import com.yunqing.core.db.annotations.Id;
import com.yunqing.core.db.annotations.Table;

import java.util.List;

/**
 * A stored copy of "my courses" of one user and study year (table t_my_all_course, see
 * MyCourseDB): the course tabs with their courses, as the course list answer gives them.
 */
@Table(name = "t_my_all_course")
public class MyAllCourse {
    @Id
    private int dbId;
    private String userId;
    /**
     * Year name the copy belongs to.
     */
    private String currYear;
    private String accountId;
    private String courseEndDate;
    private List<CourseTypeListBean> courseTypeList;

    public MyAllCourse() {
    }

    public int getDbId() {
        return dbId;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCurrYear() {
        return currYear;
    }

    public void setCurrYear(String currYear) {
        this.currYear = currYear;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getCourseEndDate() {
        return courseEndDate;
    }

    public void setCourseEndDate(String courseEndDate) {
        this.courseEndDate = courseEndDate;
    }

    public List<CourseTypeListBean> getCourseTypeList() {
        return courseTypeList;
    }

    public void setCourseTypeList(List<CourseTypeListBean> courseTypeList) {
        this.courseTypeList = courseTypeList;
    }

    /**
     * One course tab (e.g. 全部课程) and its courses.
     */
    public static class CourseTypeListBean {
        private String typeName;
        private List<Course> courseList;

        public CourseTypeListBean() {
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public List<Course> getCourseList() {
            return courseList;
        }

        public void setCourseList(List<Course> courseList) {
            this.courseList = courseList;
        }
    }
}
