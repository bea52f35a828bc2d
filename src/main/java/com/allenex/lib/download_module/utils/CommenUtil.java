/*
 * Counts how many coursewares in a list have isSelected set, walking the whole list once.
 */
package com.allenex.lib.download_module.utils;

import com.allenex.lib.download_module.bean.CourseWare;

import java.util.List;

public class CommenUtil {

    /**
     * 选中的课件个数 (items whose isSelected is set); 0 for a null list.
     */
    public static int getSelectedCourseWareSize(List<CourseWare> courseWares) {
        int size = 0;
        if (courseWares == null) {
            return size;
        }
        for (CourseWare courseWare : courseWares) {
            // Null entries are skipped instead of counted or dereferenced.
            if (courseWare != null && courseWare.isSelected) {
                size++;
            }
        }
        return size;
    }
}
