package com.allenex.lib.download_module.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.allenex.app.core.util.FileUtil;
import com.allenex.lib.download_module.DownloadExcutor;
import com.allenex.lib.download_module.DownloadTask;
import com.allenex.lib.download_module.DownloadTaskManager;
import com.allenex.lib.download_module.DownloadTaskManagerThread;
import com.allenex.lib.download_module.bean.Course;
import com.allenex.lib.download_module.bean.CourseWare;
import com.allenex.lib.download_module.bean.YearInfo;
import com.allenex.lib.download_module.db.CourseWareDB;
import com.allenex.lib.download_module.db.DownloadDB;

import java.util.List;

/**
 * Entry of the course downloader: queues coursewares for the signed-in user (SharedPrefHelper's
 * userId) and runs the download loop (DownloadTaskManagerThread on its own thread, fetching through
 * DownloadExcutor). A courseware's "download" row is keyed by user, course, year name + account id
 * and video id; its files go to the download path under userId_courseId_videoId_year.
 */
public class AppConfig {
    private static AppConfig appConfig;
    private final Context context;
    /**
     * The loop started last (process-wide, like the queue); an older one is told to stop before a new
     * one starts, so at most one loop takes tasks.
     */
    private static DownloadTaskManagerThread managerThread;
    private static Thread loopThread;

    private AppConfig(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * One AppConfig per application (a new application, e.g. in a new test, gets a new one).
     */
    public static synchronized AppConfig getAppConfig(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (appConfig == null || appConfig.context != app) {
            appConfig = new AppConfig(context);
        }
        return appConfig;
    }

    /**
     * Queues cw for download. cw.getYears() is the year name (or already year name + account id, with
     * accountId ""); the row's year is cw.getYears() + accountId. A new row is inserted waiting (5)
     * with the course and courseware JSON, an existing one is set back to waiting; either way the task
     * joins the queue (once per video URL) and the loop is started when it is not running.
     */
    public void download(CourseWare cw, String accountId) {
        if (cw == null) {
            return;
        }
        if (accountId == null) {
            accountId = "";
        }
        String userId = SharedPrefHelper.getInstance().getUserId();
        if (TextUtils.isEmpty(cw.getYears())) {
            cw.setYears(currentYearName());
        }
        String year = cw.getYears() + accountId;
        String desPath = getDesPath(userId, cw.getCourseId(), cw.getVideoID(), year);
        DownloadDB downloadDB = new DownloadDB(context);
        long ret = downloadDB.add(userId, cw.getCourseId(), cw.getVideoID(), year, 5, 0, desPath,
                cw.getCourseCount(), courseBeanOf(cw, accountId), JSON.toJSONString(cw));
        if (ret >= 0) {
            registerCourseWare(userId, cw, accountId);
        }
        DownloadTaskManager.getInstance().addDownloadTask(new DownloadTask(userId, cw, year, desPath));
        startLoop();
    }

    /**
     * Drops the queued task of this courseware, and stops it if it is the one being fetched.
     */
    public void removeTask(String videoId, String courseId) {
        if (videoId == null || courseId == null) {
            return;
        }
        DownloadTaskManager.getInstance().deleteTask(videoId, courseId);
        DownloadExcutor excutor = DownloadExcutor.getInstance(context);
        DownloadTask current = excutor.task;
        if (current != null && videoId.equals(current.getCourseWareId()) && courseId.equals(current.getCourseId())) {
            excutor.setFlag(false);
        }
    }

    /**
     * Stops downloading altogether: the current fetch, the loop and the queue.
     */
    public void stopDownloadTask() {
        synchronized (AppConfig.class) {
            DownloadExcutor.getInstance(context).setFlag(false);
            if (managerThread != null) {
                managerThread.setStop(true);
                managerThread = null;
                loopThread = null;
            }
            AppContext.getInstance().isStart = 0;
            DownloadTaskManager.getInstance().clearList();
        }
    }

    /**
     * After the courseware being fetched was removed: starts a fresh loop over the user's waiting
     * (5) rows, if there are any.
     */
    public void downloadNextCW() {
        synchronized (AppConfig.class) {
            if (managerThread != null) {
                managerThread.setStop(true);
                managerThread = null;
                loopThread = null;
            }
            AppContext.getInstance().isStart = 0;
            String userId = SharedPrefHelper.getInstance().getUserId();
            List<CourseWare> waiting = new DownloadDB(context).findStatusWating(userId);
            if (waiting.isEmpty()) {
                return;
            }
            for (CourseWare row : waiting) {
                DownloadTaskManager.getInstance().addDownloadTask(taskOfRow(userId, row));
            }
            startLoop();
        }
    }

    /**
     * Starts the loop unless one is running. Rows left "downloading" (1) by an earlier run get their
     * task queued first, so the loop's first pass resumes them.
     */
    private void startLoop() {
        synchronized (AppConfig.class) {
            if (AppContext.getInstance().isStart == 1 && loopThread != null && loopThread.isAlive()) {
                return;
            }
            if (managerThread != null) {
                managerThread.setStop(true);
            }
            String userId = SharedPrefHelper.getInstance().getUserId();
            CourseWare stale = new DownloadDB(context).findStatusDownloading(userId);
            if (stale != null) {
                DownloadTaskManager.getInstance().addDownloadTask(taskOfRow(userId, stale));
            }
            managerThread = new DownloadTaskManagerThread(context);
            loopThread = new Thread(managerThread, "course-download");
            loopThread.start();
        }
    }

    /**
     * A task for a row read back from the table: its years is the table's year (name + account id).
     */
    private DownloadTask taskOfRow(String userId, CourseWare row) {
        CourseWare full = row;
        if (!TextUtils.isEmpty(row.getCourseWareBean())) {
            CourseWare parsed = JSON.parseObject(row.getCourseWareBean(), CourseWare.class);
            if (parsed != null) {
                parsed.setYears(row.getYears());
                full = parsed;
            }
        }
        return new DownloadTask(userId, full, row.getYears(),
                getDesPath(userId, row.getCourseId(), row.getVideoID(), row.getYears()));
    }

    /**
     * The courseware folder: download path + userId_courseId_videoId_year (the name the player and
     * DownloadDB's deletes use).
     */
    public String getDesPath(String userId, String courseId, String videoId, String year) {
        return FileUtil.getDownloadPath(context) + userId + "_" + courseId + "_" + videoId + "_" + year;
    }

    /**
     * The course JSON kept with the row (name, cover, ... for the offline list). It always names the
     * course code, the account id (the offline list hands both on to the player) and requiredReclass.
     */
    private String courseBeanOf(CourseWare cw, String accountId) {
        Course course = null;
        if (!TextUtils.isEmpty(cw.getCourseBean())) {
            try {
                course = JSON.parseObject(cw.getCourseBean(), Course.class);
            } catch (Exception e) {
                course = null;
            }
        }
        if (course == null) {
            course = new Course();
        }
        if (TextUtils.isEmpty(course.getCwCode())) {
            course.setCwCode(cw.getCourseId());
        }
        if (TextUtils.isEmpty(course.getAccountId()) && !TextUtils.isEmpty(accountId)) {
            course.setAccountId(accountId);
        }
        if (TextUtils.isEmpty(course.getRequiredReclass())) {
            // the finished list sorts on it and expects a value
            course.setRequiredReclass("0");
        }
        if (course.getCourseCount() == 0) {
            course.setCourseCount(cw.getCourseCount());
        }
        return JSON.toJSONString(course);
    }

    /**
     * The offline course screen lists the downloaded rows that also have a courseware record of the
     * user and year; the player keeps study time there. It is added here when missing.
     */
    private void registerCourseWare(String userId, CourseWare cw, String accountId) {
        CourseWareDB courseWareDB = new CourseWareDB(context);
        if (courseWareDB.find(userId, cw.getCourseId(), cw.getVideoID(), cw.getYears()) != null) {
            return;
        }
        CourseWare record = JSON.parseObject(JSON.toJSONString(cw), CourseWare.class);
        record.setDbId(0);
        record.setUserId(userId);
        if (TextUtils.isEmpty(record.getAccountId())) {
            record.setAccountId(accountId);
        }
        record.setPercent(0);
        record.setStatus(0);
        courseWareDB.insert(record);
    }

    private String currentYearName() {
        String curYear = SharedPrefHelper.getInstance().getCurYear();
        if (TextUtils.isEmpty(curYear)) {
            return "";
        }
        YearInfo yearInfo = JSON.parseObject(curYear, YearInfo.class);
        return yearInfo == null || yearInfo.getYearName() == null ? "" : yearInfo.getYearName();
    }
}
