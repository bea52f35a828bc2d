/*
 * Builds and shares one Room database over the LiveStudyLog and LiveReviewRecord entities and
 * exposes one DAO for each. getInstance creates it lazily with double-checked locking on the
 * class, and init sets up the builder with a callback, multi-instance invalidation and four
 * migration objects before building. The migrations are SQL scripts that create, alter or replace
 * tables, one version step at a time.
 */
package com.allenex.lib.live_module.dao;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.allenex.lib.live_module.bean.LiveReviewRecord;
import com.allenex.lib.live_module.bean.LiveStudyLog;
import com.allenex.lib.live_module.utils.Utils;

@Database(entities = {LiveStudyLog.class, LiveReviewRecord.class}, version = 1, exportSchema = false)
public abstract class AllenexDataBase extends RoomDatabase {

    public abstract LiveStudyLogDao studyLogDao();
    public abstract LiveReviewRecordDao liveReviewRecordDao();

    // This is volatile so that a thread seeing a non-null value also sees the fully built database
    // written inside the synchronized block.
    private static volatile AllenexDataBase dataBase;

    public static AllenexDataBase getInstance() {
        return getInstance(true);
    }

    // The flag matters only on the call that creates the instance. Later calls return the existing
    // database whatever they pass, so the first caller sets the main-thread rule for the whole
    // process.
    public static AllenexDataBase getInstance(boolean isAllowMainThreadQueries) {
        // The first check without a lock keeps the common path cheap, and the second check inside
        // the lock stops two threads that both saw null from building two databases.
        if (dataBase == null) {
            synchronized (AllenexDataBase.class){
                if (dataBase == null) {
                    dataBase = init(Utils.getApp(), isAllowMainThreadQueries);
                }
            }
        }
        return dataBase;
    }

    private static AllenexDataBase init(Application application, boolean isAllowMainThreadQueries) {
        // The file name fixes where data is stored, so changing it opens a different, empty file.
        // enableMultiInstanceInvalidation lets other instances on the same file, including those
        // in other processes, learn of table changes.
        RoomDatabase.Builder<AllenexDataBase> builder = Room.databaseBuilder(application,
                AllenexDataBase.class, "dajxjy.db")
                .addCallback(new Callback() {
                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase db) {
                        super.onCreate(db);
                    }

                    @Override
                    public void onOpen(@NonNull SupportSQLiteDatabase db) {
                        super.onOpen(db);
                    }
                })
                .enableMultiInstanceInvalidation()
                .addMigrations(MIGRATION_1_2, MIGRATION_2_3,MIGRATION_3_4,MIGRATION_4_5);

        // allowMainThreadQueries turns off Room's check that throws when a query runs on the main
        // thread. Without it, every query must run off that thread.
        if (isAllowMainThreadQueries)
            return builder.allowMainThreadQueries().build();
        else
            return builder.build();
    }

    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `DownloadEasyLearn` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `user_extend_id` TEXT, `course_ware_type` INTEGER, `course_ware_id` TEXT, `course_ware_name` TEXT, `sSubject_id` TEXT, `course_id` TEXT, `chapter_id` TEXT, `download_handout_id` INTEGER, `download_video_id` INTEGER, `download_audio_id` INTEGER, `sort` TEXT, `expired_time` TEXT, `is_expire` INTEGER, `encryption` TEXT, `clarity` TEXT, `status` INTEGER)");
            // Status rows reference a DownloadEasyLearn row through group with ON DELETE CASCADE
            // declared, and the index created next lets those lookups avoid a full table scan.
            database.execSQL("CREATE TABLE IF NOT EXISTS `DownloadEasyLearnStatus` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_extend_id` TEXT, `group` INTEGER NOT NULL, `primaryStatus` INTEGER, `primarySpeed` INTEGER, `primarySoFar` INTEGER, `primaryTotal` INTEGER, `errMsg` TEXT, `eTag` TEXT, `companionsStatus` INTEGER, `companionsSoFar` INTEGER, `companionsTotal` INTEGER, FOREIGN KEY(`group`) REFERENCES `DownloadEasyLearn`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_DownloadEasyLearnStatus_group` ON `DownloadEasyLearnStatus` (`group`)");
            // The composite key allows one row per user_extend_id, lecture_id and plan_id, so a
            // repeated triple conflicts.
            database.execSQL("CREATE TABLE IF NOT EXISTS `EasyLearnCourseRecord` (`user_extend_id` TEXT NOT NULL, `course_id` TEXT, `lecture_id` TEXT NOT NULL, `plan_id` TEXT NOT NULL, `createdTime` TEXT, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `totalTime` INTEGER NOT NULL, `playedDuration` INTEGER NOT NULL, `totalPlayedDuration` INTEGER NOT NULL, `lastUpdateTime` TEXT, `planType` TEXT, `planUserExtendId` TEXT, `roomId` TEXT, PRIMARY KEY(`user_extend_id`, `lecture_id`, `plan_id`))");
        }
    };
    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `DownloadDocumentation` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `download_id` INTEGER NOT NULL, `documentation_id` TEXT, `type` INTEGER NOT NULL, `type_name` TEXT, `filename` TEXT, `description` TEXT, `url` TEXT, `path` TEXT, `subject_id` TEXT, `sSubject_id` TEXT, `sSubject_name` TEXT, `sSubject_year` TEXT, `status` INTEGER, `sort` INTEGER, `soFar` INTEGER, `total` INTEGER)");
            database.execSQL("CREATE TABLE IF NOT EXISTS `LectureNote` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `taskId` TEXT, `userId` TEXT, `courseId` TEXT, `courseHandoutId` TEXT, `courseHandoutName` TEXT, `isFullChapter` INTEGER NOT NULL, `resourceFile` TEXT, `downloadPath` TEXT, `resourceFileSize` TEXT, `sequence` INTEGER NOT NULL, `downloadStatus` INTEGER NOT NULL, `other` TEXT, `otherOne` TEXT)");
        }
    };
    static final Migration MIGRATION_3_4 = new Migration(3,4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `EasyLearnChatSaveBean` (`userId` TEXT NOT NULL, `lectureId` TEXT NOT NULL, `chatContent` TEXT, `initTime` INTEGER NOT NULL, `initComplete` INTEGER NOT NULL, PRIMARY KEY(`userId`, `lectureId`))");
        }
    };


    // DROP TABLE has no IF EXISTS, so CourseRecord must already be present. Its rows are not
    // copied before the drop, so they are lost when the table is recreated.
    static final Migration MIGRATION_4_5 = new Migration(4,5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `DownloadCourseWare` ADD COLUMN `download_main_subtitle_id` INTEGER");
            database.execSQL("DROP TABLE `CourseRecord`");
            // The new key adds studyDate, allowing one row per user, course, lecture and studyDate
            // value, and both foreign keys cascade deletes from Course and Lecture.
            database.execSQL("CREATE TABLE IF NOT EXISTS `CourseRecord` (`user_id` TEXT NOT NULL, `course_id` TEXT NOT NULL, `lecture_id` TEXT NOT NULL, `studyDate` TEXT  NOT NULL, `subject_id` TEXT, `exam_id` TEXT, `lectureName` TEXT, `lectureOrder` TEXT, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `totalTime` INTEGER NOT NULL, `playedDuration` INTEGER NOT NULL, `lastUpdateTime` TEXT, PRIMARY KEY(`user_id`, `course_id`, `lecture_id`,`studyDate`), FOREIGN KEY(`user_id`, `course_id`) REFERENCES `Course`(`user_id`, `course_id`) ON UPDATE NO ACTION ON DELETE CASCADE, FOREIGN KEY(`user_id`, `lecture_id`) REFERENCES `Lecture`(`user_id`, `lecture_id`) ON UPDATE NO ACTION ON DELETE CASCADE)");
        }
    };
}
