/*
 * Stores and looks up MyAllCourse records through a DBExecutor built on ExamDBHelper's instance.
 * Insert, update, delete and find by id pass straight to that executor. The query methods build a
 * Sql with SqlFactory into the shared sql field and return either the first entry or all entries.
 * findByCourseId then searches the course type lists of the record it found for the Course with a
 * matching cwCode. Each query overwrites sql, so the field only holds the most recent query.
 */
package com.allenex.lib.play_module.db;

import android.content.Context;

import com.allenex.lib.download_module.bean.Course;
import com.yunqing.core.db.DBExecutor;
import com.yunqing.core.db.sql.Sql;
import com.yunqing.core.db.sql.SqlFactory;

import java.util.List;

public class MyCourseDB {

    DBExecutor dbExecutor = null;
    Sql sql = null;
    Context mContext;

    public MyCourseDB(Context context) {
        mContext = context;
        dbExecutor = DBExecutor.getInstance(ExamDBHelper.getInstance(mContext));
    }

    public void insert(MyAllCourse MyAllCourse) {
        dbExecutor.insert(MyAllCourse);
    }

    public void update(MyAllCourse MyAllCourse) {
        dbExecutor.updateById(MyAllCourse);
    }

    public boolean delete(MyAllCourse myAllCourse) {
        // Deletes by the record's getDbId value, so the object passed in must carry the id that
        // was stored with it.
        return dbExecutor.deleteById(MyAllCourse.class, myAllCourse.getDbId());
    }

    public MyAllCourse find(int id) {
        return dbExecutor.findById(MyAllCourse.class, id);
    }

    public MyAllCourse findByUserId(String userID) {
        sql = SqlFactory.find(MyAllCourse.class).where("userID=?", userID);

        return (MyAllCourse) dbExecutor.executeQueryGetFirstEntry(sql);
    }

    /**
     * 根据用户Id和年份查找此集合
     */
    public MyAllCourse findByUserIdAndYear(String userID, String curYear) {
        sql = SqlFactory
                .find(MyAllCourse.class)
                .where("userId=? and currYear=?", userID, curYear)
                .orderBy("dbId", true);

        return (MyAllCourse) dbExecutor.executeQueryGetFirstEntry(sql);
    }

    /**
     * 根据课程编码，年份，用户Id查找课程
     */
    public Course findByCourseId(String userID, String curYear, String cwCode) {
        // Uses the same query as findByUserIdAndYear, so the course is looked up only in the first
        // record that query returns.
        sql = SqlFactory
                .find(MyAllCourse.class)
                .where("userId=? and currYear=?", userID, curYear)
                .orderBy("dbId", true);

        MyAllCourse myAllCourse = (MyAllCourse) dbExecutor.executeQueryGetFirstEntry(sql);
        if (myAllCourse == null) {
            return null;
        }
        // Returns null when no record exists, when no course in any type list has the code, or
        // when any exception occurs during the search. A type whose course list is null is skipped
        // by the inner loop condition.
        try {
            for (int i = 0; i < myAllCourse.getCourseTypeList().size(); i++) {
                for (int j = 0; myAllCourse.getCourseTypeList().get(i).getCourseList() != null
                        && j < myAllCourse.getCourseTypeList().get(i).getCourseList().size(); j++) {
                    // The null guard means courses without a cwCode never match; the first match
                    // found, going type by type and then course by course, is the one returned.
                    if (myAllCourse.getCourseTypeList().get(i).getCourseList().get(j).getCwCode() != null
                            && myAllCourse.getCourseTypeList().get(i).getCourseList().get(j).getCwCode().equals(cwCode)) {
                        return myAllCourse.getCourseTypeList().get(i).getCourseList().get(j);
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public List<MyAllCourse> findAll() {

        sql = SqlFactory.find(MyAllCourse.class);

        return dbExecutor.executeQuery(sql);
    }

    public boolean deleteAll() {
        return dbExecutor.deleteAll(MyAllCourse.class);
    }

}
