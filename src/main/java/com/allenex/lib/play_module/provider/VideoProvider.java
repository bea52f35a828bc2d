package com.allenex.lib.play_module.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.Providers;
import com.allenex.lib.download_module.bean.CourseWare;
import com.allenex.lib.play_module.db.CourseDetail;
import com.allenex.lib.play_module.db.CwStudyLog;
import com.allenex.lib.play_module.db.ExamDBHelper;
import com.allenex.lib.play_module.db.MyAllCourse;
import com.allenex.lib.play_module.db.PlayParamsBean;
import com.yunqing.core.db.DBExecutor;

/**
 * The video provider (Providers.VIDEO_PROVIDER): initDB opens the player's database and makes
 * sure the tables of its entities exist (courseware progress, study logs, course details, play
 * params, my courses), so the first screen that reads them finds empty tables, not errors.
 */
@Route(path = Providers.VIDEO_PROVIDER)
public class VideoProvider implements Providers.IVideoProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public void initDB(Context context) {
        DBExecutor executor = DBExecutor.getInstance(ExamDBHelper.getInstance(context));
        // the first use of an entity class creates its table (and adds missing columns)
        executor.findById(CourseWare.class, -1);
        executor.findById(CwStudyLog.class, -1);
        executor.findById(CourseDetail.class, -1);
        executor.findById(PlayParamsBean.class, -1);
        executor.findById(MyAllCourse.class, -1);
    }
}
