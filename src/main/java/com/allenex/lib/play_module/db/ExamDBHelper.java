package com.allenex.lib.play_module.db;

import android.content.Context;

/**
 * The database of the yunqing ORM tables the player uses (courseware progress, study logs, course
 * details, play params, my courses). It is the download module's database ("exam.db"), so the
 * player and the offline lists read and write the same rows through one DBExecutor.
 */
public class ExamDBHelper {
    public static final String DB_NAME = com.allenex.lib.download_module.utils.ExamDBHelper.DB_NAME;

    private ExamDBHelper() {
    }

    /**
     * The shared helper of the application (one per application context).
     */
    public static com.allenex.lib.download_module.utils.ExamDBHelper getInstance(Context context) {
        return com.allenex.lib.download_module.utils.ExamDBHelper.getInstance(context);
    }
}
