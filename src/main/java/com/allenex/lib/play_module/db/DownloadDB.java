/*
 * Keeps one row per queued or downloaded courseware in the SQLite table "download", looked up by
 * user id, course id, courseware id and year, with a numeric status, a percent and two JSON text
 * columns holding the course and courseware beans. Writers such as add, updatePercent and
 * updateState move rows between status values 1, 4 and 5, and the readers select on those values:
 * 4 for finished items, 5 for waiting ones, 1 for the current one, and anything but 4 for
 * unfinished work. Every method opens its database from HelperDB and closes it before returning,
 * so no handle stays open between calls and calls need no set order. Readers fetch all columns and
 * read them by position, so they depend on the column order HelperDB creates. The delete methods
 * that take a user and a year also remove matching files under FileUtil's download path.
 */
package com.allenex.lib.play_module.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.allenex.app.core.util.FileUtil;
import com.allenex.lib.download_module.bean.Course;
import com.allenex.lib.download_module.bean.CourseWare;
import com.yunqing.core.db.DBExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadDB {

    private Context mContext;

    private HelperDB db;

    DBExecutor dbExecutor = null;

    /**
     * HelperDB only creates or opens the database file when a method first calls
     * getReadableDatabase or getWritableDatabase, so building this object does no disk work on the
     * table.
     */
    public DownloadDB(Context context) {
        super();
        mContext = context;
        db = new HelperDB(mContext);
        dbExecutor = DBExecutor.getInstance(ExamDBHelper.getInstance(mContext));
    }

    /**
     * Returns -2 when a row with the same user, course, year and courseware already exists, and
     * resets that row's status to 5 instead of inserting a duplicate. Otherwise it returns the new
     * row id from insert, which SQLite reports as -1 on failure, so callers can tell the three
     * outcomes apart. The totalSize column is left unset.
     */
    public long add(String userId, String courseId, String courseWareId, String year, int status, int percent, String desPath, int courseCount, String courseBean, String courseWareBean) {
        if (find(userId, courseId, year, courseWareId)) {
            updateState(userId, courseId, year, courseWareId, 5);
            return -2;
        }

        SQLiteDatabase sql = db.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("courseId", courseId);
        values.put("courseWareId", courseWareId);
        values.put("year", year);
        values.put("status", status);
        values.put("percent", percent);
        values.put("desPath", desPath);
        values.put("courseCount", courseCount);
        values.put("courseBean", courseBean);
        values.put("courseWareBean", courseWareBean);

        long result = sql.insert("download", null, values);

        sql.close();

        return result;
    }

    /**
     * Writing a percent also forces status to 1, so any progress update makes the item one that
     * findStatusDownloading can return. Returns the number of matched rows, 0 when the key has no
     * row.
     */
    public int updatePercent(String userId, String courseId, String year, String courseWareId, int percent) {
        SQLiteDatabase sql = db.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("percent", percent);
        values.put("status", 1);

        int update = sql.update("download", values, "userId=? and courseId=? and year=? and courseWareId=?", new String[]{userId, courseId, year, courseWareId});
        sql.close();

        return update;
    }

    /**
     * Puts every row of this user that is not at status 4 into status 5, across all courses and
     * years, so finished downloads stay as they are and everything else becomes visible to
     * findStatusWating.
     */
    public void updateAllNotDownloadCourseWare(String userId) {
        SQLiteDatabase sql = db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("status", 5);
        sql.update("download", values, "userId=? and status!=? ", new String[]{userId, "4"});
        sql.close();
    }

    /**
     * Applies the given status to rows currently at 1 or 5 for every user, not just one. For
     * example, passing 5 turns the status-1 row back into a waiting one and leaves rows at 4
     * untouched.
     */
    public int updateState(int status) {

        SQLiteDatabase sql = db.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("status", status);

        int update = sql.update("download", values, "status=? or status=?", new String[]{"1", "5"});
        sql.close();
        return update;

    }

    /**
     * Uses the same four-part key as add and find; the return value is the number of rows changed,
     * so 0 means no row exists yet for that key.
     */
    public int updateState(String userId, String courseId, String year, String courseWareId, int status) {
        SQLiteDatabase sql = db.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("status", status);

        int update = sql.update("download", values, "userId=? and courseId=? and year=? and courseWareId=?", new String[]{userId, courseId, year, courseWareId});
        sql.close();

        return update;
    }

    /**
     * Deletes by the autoincrement id column, which none of the readers here return, and returns
     * the number of rows removed.
     */
    public int delete(String ids) {
        SQLiteDatabase sql = db.getWritableDatabase();
        // bind each comma-separated id as a parameter
        String[] idArray = ids == null ? new String[0] : ids.split(",");
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < idArray.length; i++) {
            // Trimming lets " 3, 7" bind as "3" and "7". The same loop appends one placeholder per
            // id, giving "id in(?,?)", so the placeholder count always equals the number of bound
            // values.
            idArray[i] = idArray[i].trim();
            placeholders.append(i == 0 ? "?" : ",?");
        }
        int result = sql.delete("download", "id in(" + placeholders + ")", idArray);
        sql.close();
        return result;
    }

    /**
     * True as soon as one row matches the four-part key, whatever its status; add relies on this
     * to avoid inserting duplicates.
     */
    public boolean find(String userId, String courseId, String year, String courseWareId) {
        SQLiteDatabase sql = db.getReadableDatabase();

        Cursor cursor = sql.query("download", null, "userId=? and courseId=? and year=? and courseWareId=?", new String[]{userId, courseId, year, courseWareId}, null, null, null);

        if (cursor.moveToNext()) {
            cursor.close();
            sql.close();
            return true;
        } else {
            cursor.close();
            sql.close();
            return false;
        }
    }

    /**
     * Same key as find plus status 4, so an item that has a row at status 1 or 5 still returns
     * false.
     */
    public boolean CheckIsDownloaded(String userId, String courseId, String year, String courseWareId) {
        SQLiteDatabase sql = db.getReadableDatabase();
        Cursor cursor = sql
                .query("download", null,
                        "userId=? and courseId=? and year=? and courseWareId=? and status=?",
                        new String[]{userId, courseId, year, courseWareId, "4"}, null, null, null);
        if (cursor.moveToNext()) {
            cursor.close();
            sql.close();
            return true;
        } else {
            cursor.close();
            sql.close();
            return false;
        }
    }

    /**
     * 获取当前任务的状态
     */
    public int getState(String userId, String courseId, String year, String courseWareId) {
        SQLiteDatabase sql = db.getReadableDatabase();
        int state = 0;
        Cursor cursor = sql.query("download", null, "userId=? and courseId=? and year=? and courseWareId=?", new String[]{userId, courseId, year, courseWareId}, null, null, null);
        // Index 5 is the status column in HelperDB's order. If several rows share the key, the
        // last one read wins; with none, the result stays 0.
        while (cursor.moveToNext()) {
            state = cursor.getInt(5);
        }
        cursor.close();
        sql.close();
        return state;
    }

    public int getPercent(String userId, String courseId, String year, String courseWareId) {
        SQLiteDatabase sql = db.getReadableDatabase();
        int percent = 0;
        Cursor cursor = sql.query("download", null, "userId=? and courseId=? and year=? and courseWareId=?", new String[]{userId, courseId, year, courseWareId}, null, null, null);
        while (cursor.moveToNext()) {
            // Index 6 is percent. As in getState, the last matching row wins, and a missing row
            // reads as 0, the same as a row at 0 percent.
            percent = cursor.getInt(6);
        }
        cursor.close();
        sql.close();
        return percent;
    }

    /**
     * 删除已下载的课件
     */
    public int deleteCourseWare(String userId, CourseWare courseWare) {
        SQLiteDatabase sql = db.getWritableDatabase();
        // The courseware's videoID is matched against courseWareId and its years against year, so
        // these getters must give the same values that were passed to add. The file is then
        // deleted by its exact name whether or not a row was removed.
        int result = sql.delete("download", "userId=? and courseId=? and courseWareId=? and year=?", new String[]{userId, courseWare.getCourseId(), courseWare.getVideoID(), courseWare.getYears()});
        deleteFileCourseWare(userId, courseWare);
        sql.close();
        return result;

    }

    public void deleteCourseWares(List<CourseWare> list) {
        SQLiteDatabase sql = db.getWritableDatabase();
        for (int i = 0; i < list.size(); i++) {
            // Matches on courseWareId alone, so the courseware is removed for every user, course
            // and year, and no files are deleted.
            sql.delete("download", "courseWareId=?", new String[]{list.get(i).getVideoID()});
        }
        sql.close();
    }

    public int deleteCourse(String courseId) {
        SQLiteDatabase sql = db.getWritableDatabase();
        // Removes every row with this course id across all users, years and statuses, and leaves
        // the files on disk.
        int result = sql.delete("download", "courseId=?", new String[]{courseId});
        sql.close();
        return result;
    }

    // 删除已下载课程的文件和记录
    public void deleteCourses(String userId, List<Course> list, String yearName) {
        SQLiteDatabase sql = db.getWritableDatabase();
        for (int i = 0; i < list.size(); i++) {
            String cwCode = list.get(i).getCwCode();
            // Only rows at status 4 are touched, so waiting or in-progress items of the course
            // keep both their rows and their files. Each Course's cwCode is matched against the
            // courseId column.
            Cursor cursor = sql.query("download", null, "userId=? and courseId=? and status=4 and year=?", new String[]{userId, cwCode, yearName}, null, null, null);
            while (cursor.moveToNext()) {
                // Index 3 is courseWareId. It is combined into userId_cwCode_courseWareId_year,
                // the same name that deleteFileCourseWare builds from a CourseWare.
                String courseWareId = cursor.getString(3);
                deleteFileCourseWareItem(userId, cwCode, courseWareId, yearName);
                // 删除课程实体
                sql.delete("download", "userId=? and courseId=? and courseWareId=? and year=? ", new String[]{userId, list.get(i).getCwCode(), courseWareId, yearName});
            }
            cursor.close();
        }
        sql.close();
    }

    /**
     * Deletes every entry in the download directory whose name contains userId_cwCode, which
     * covers all coursewares and years of that course for the user; yearName plays no part in the
     * match.
     */
    private void deleteFileCourse(String userId, Course course, String yearName) {
        File file = new File(FileUtil.getDownloadPath(mContext));
        File[] files = file.listFiles();
        for (File f : files) {
            String name = f.getName();
            if (name.contains(userId + "_" + course.getCwCode())) {
                FileUtil.deleteFile(f.getPath());
            }

        }
    }

    /**
     * Removes each entry whose name contains the full userId_cwCode_videoId_yearName key, so a
     * name that has extra text around that key is removed too.
     */
    private void deleteFileCourseWareItem(String userId, String cwCode, String videoId, String yearName) {
        File file = new File(FileUtil.getDownloadPath(mContext));
        File[] files = file.listFiles();
        for (File f : files) {
            String name = f.getName();
            if (name.contains(userId + "_" + cwCode + "_" + videoId + "_" + yearName)) {
                FileUtil.deleteFile(f.getPath());
            }

        }
    }

    private void deleteFileCourseWare(String userId, CourseWare courseWare) {
        // Builds the path by plain concatenation with no separator added, so it depends on
        // getDownloadPath ending in one.
        FileUtil.deleteFile(FileUtil.getDownloadPath(mContext) + userId + "_" + courseWare.getCourseId() + "_" + courseWare.getVideoID() + "_" + courseWare.getYears());
    }

    /**
     * 查询已下载完成的课程
     */
    public List<Course> findCourses(String userId, String year) {
        List<CourseWare> list = new ArrayList<>();

        SQLiteDatabase sql = db.getReadableDatabase();

        // Reads finished rows only. Each becomes a CourseWare carrying the course id, courseware
        // id, course count and both raw JSON beans, and setCourses then groups these into one
        // Course per course id.
        Cursor cursor = sql.query("download", null, "status=? and userId=? and year=?", new String[]{"4", userId, year}, null, null, null);

        while (cursor.moveToNext()) {
            CourseWare course = new CourseWare();
            course.setCourseId(cursor.getString(2));
            course.setVideoID(cursor.getString(3));
            course.setCourseBean(cursor.getString(9));
            course.setCourseCount(cursor.getInt(8));
            course.setCourseWareBean(cursor.getString(10));
            list.add(course);
        }

        cursor.close();
        sql.close();
        return setCourses(list, userId, year);
    }

    /**
     * 查询未下载完成的课件
     */
    public List<CourseWare> findDownloadTaskCW(String userId, String year) {
        List<CourseWare> list = new ArrayList<>();

        SQLiteDatabase sql = db.getReadableDatabase();

        Cursor cursor = sql.query("download", null, "status !=? and userId=? and year=?", new String[]{"4", userId, year}, null, null, null);

        while (cursor.moveToNext()) {
            // The returned object is the courseware rebuilt from the JSON stored in column 10 and
            // then given the current percent and status. Rows whose bean parses to null are
            // dropped, so the list can be shorter than the row count.
            CourseWare course = JSON.parseObject(
                    cursor.getString(10), CourseWare.class
            );
            if (course == null)
                continue;
            String perscent = cursor.getString(6);
            // Columns 6 and 5 are read as text and parsed. A null there would make Integer.valueOf
            // throw, but rows written by add always have both set.
            course.setPercent(Integer.valueOf(perscent));
            course.setStatus(Integer.valueOf(cursor.getString(5)));
            list.add(course);
        }

        cursor.close();
        sql.close();
        return list;
    }

    /**
     * 根据课程Id和课件Id查询下载记录
     */
    public List<CourseWare> findDownloadEntity(String userId, String year, String courseId, String coursewareId) {
        List<CourseWare> list = new ArrayList<>();

        SQLiteDatabase sql = db.getReadableDatabase();

        // SQLite column names are case-insensitive, so "coursewareId" here matches the
        // courseWareId column. The result has the same shape as findDownloadTaskCW's and normally
        // holds at most one element, because add refuses duplicates.
        Cursor cursor = sql.query("download", null, " userId=? and year=? " +
                "and courseId=? and coursewareId=?", new String[]{userId, year, courseId, coursewareId}, null, null, null);

        while (cursor.moveToNext()) {
            CourseWare course = JSON.parseObject(
                    cursor.getString(10), CourseWare.class
            );
            if (course == null)
                continue;
            String perscent = cursor.getString(6);
            course.setPercent(Integer.valueOf(perscent));
            String status = cursor.getString(5);
            course.setStatus(Integer.valueOf(status));
            list.add(course);
        }

        cursor.close();
        sql.close();
        return list;
    }


    /**
     * Groups a courseware list by course id and keeps the order in which each course is first
     * seen. Name and image come from the courseBean JSON of each course's first item, while
     * downloadCount comes from a new query of status-4 rows rather than from counting the list.
     * For items A1, A2, B1, where course A has 2 finished rows and B has 1, the result is A with
     * downloadCount 2, then B with 1.
     */
    public List<Course> setCourses(List<CourseWare> list, String userId, String year) {
        //定义总的列表
        List<Course> courses = new ArrayList<>();
        List<String> ids = new ArrayList<>();

        for (CourseWare course : list) {

            String courseId = course.getCourseId();
            // ids is a list, so each lookup is linear; the check skips every later item of a
            // course that has already been added.
            if (!ids.contains(courseId)) {

                ids.add(courseId);

                Course cours = new Course();

                cours.setCwCode(course.getCourseId());

                Course parsedCourse = parseBean(course
                        .getCourseBean());
                // If the JSON parses to null, name and image stay unset but the course is still
                // added.
                if (parsedCourse != null) {
                    cours.setCwName(parsedCourse.getCwName());
                    cours.setCourseImg(parsedCourse.getCourseImg());
                }

                cours.setCourseCount(course.getCourseCount());

                // 从数据库中查询出这个集合包含多少个课件
                cours.setDownloadCount((findCourseWares(courseId, userId, year)).size());

                courses.add(cours);
            }
        }

        return courses;
    }

    private Course parseBean(String bean) {

        Course course = JSON.parseObject(bean, Course.class);

        return course;
    }

    /**
     * 获取课程包涵的课件
     * <p/>
     * 这些课件是已经下载好的
     */
    public List<CourseWare> findCourseWares(String courseId, String userId, String year) {
        List<CourseWare> list = new ArrayList<>();

        SQLiteDatabase sql = db.getReadableDatabase();

        // Returns CourseWare objects for status-4 rows only, holding the ids, course count and raw
        // JSON but no percent, status, year or URLs.
        Cursor cursor = sql.query("download", null, "courseId=? and status=? and userId=? and year=?", new String[]{courseId, "4", userId, year}, null, null, null);

        while (cursor.moveToNext()) {
            CourseWare course = new CourseWare();
            course.setCourseId(cursor.getString(2));
            course.setVideoID(cursor.getString(3));
            course.setCourseBean(cursor.getString(9));
            course.setCourseCount(cursor.getInt(8));
            course.setCourseWareBean(cursor.getString(10));
            list.add(course);
        }

        cursor.close();
        sql.close();
        return list;
    }

    /**
     * 获取下载未完成的
     */
    public List<CourseWare> findAllNotFinish(String userId) {

        List<CourseWare> list = new ArrayList<CourseWare>();

        SQLiteDatabase sql = db.getReadableDatabase();

        // Unlike findDownloadTaskCW, this covers every year for the user, and it sets years from
        // column 4 so callers can tell the items apart.
        Cursor cursor = sql.query("download", null, "status!=? and userId=? ", new String[]{"4", userId}, null, null, null);

        while (cursor.moveToNext()) {
            CourseWare course = new CourseWare();
            course.setCourseId(cursor.getString(2));
            course.setVideoID(cursor.getString(3));
            course.setCourseBean(cursor.getString(9));
            course.setCourseCount(cursor.getInt(8));
            course.setCourseWareBean(cursor.getString(10));
            course.setYears(cursor.getString(4));
            //解析课件实体类
            if (cursor.getString(10)!=null){
                CourseWare courseWare = parseWareBean(cursor.getString(10));
                if (courseWare!=null){
                    course.setJyUrl(courseWare.getJyUrl());
                    course.setVideoUrl(courseWare.getVideoUrl());
                }
            }
            list.add(course);
        }

        cursor.close();
        sql.close();
        return list;

    }

    /**
     * 查询所有状态为等待下载的
     */
    public List<CourseWare> findStatusWating(String userId) {

        List<CourseWare> list = new ArrayList<>();

        SQLiteDatabase sql = db.getReadableDatabase();

        // Status 5 is what add, updateAllNotDownloadCourseWare and updateState can set, so this
        // list holds re-queued items as well as any inserted with status 5.
        Cursor cursor = sql
                .query("download", null, "status=? and userId=?",
                        new String[]{"5", userId}, null, null, null);

        while (cursor.moveToNext()) {
            CourseWare course = new CourseWare();
            course.setCourseId(cursor.getString(2));
            course.setVideoID(cursor.getString(3));
            course.setCourseBean(cursor.getString(9));
            course.setCourseCount(cursor.getInt(8));
            course.setCourseWareBean(cursor.getString(10));
            course.setYears(cursor.getString(4));

            //解析课件实体类
            if (cursor.getString(10)!=null){
                CourseWare courseWare = parseWareBean(cursor.getString(10));
                if (courseWare!=null){
                    course.setJyUrl(courseWare.getJyUrl());
                    course.setVideoUrl(courseWare.getVideoUrl());
                }
            }
            list.add(course);
        }

        cursor.close();
        sql.close();
        return list;

    }

    /**
     * 查找当前正在下载的状态
     */
    public CourseWare findStatusDownloading(String userId) {

        CourseWare course = null;

        SQLiteDatabase sql = db.getReadableDatabase();

        Cursor cursor = sql
                .query("download", null, "status=? and userId=?",
                        new String[]{"1", userId}, null, null, null);
        // With several rows at status 1 the loop keeps the last one; with none it returns null.
        // Only jyUrl and videoUrl are taken from the parsed column-10 bean.
        while (cursor.moveToNext()) {
            course = new CourseWare();
            course.setCourseId(cursor.getString(2));
            course.setVideoID(cursor.getString(3));
            course.setCourseBean(cursor.getString(9));
            course.setCourseCount(cursor.getInt(8));
            course.setCourseWareBean(cursor.getString(10));
            course.setYears(cursor.getString(4));

            //解析课件实体类
            CourseWare courseWare = parseWareBean(cursor.getString(10));
            if (courseWare!=null){
                course.setJyUrl(courseWare.getJyUrl());
                course.setVideoUrl(courseWare.getVideoUrl());
            }
        }

        cursor.close();
        sql.close();
        return course;
    }

    private CourseWare parseWareBean(String bean) {

        CourseWare courseWare = JSON.parseObject(bean, CourseWare.class);

        return courseWare;
    }

}
