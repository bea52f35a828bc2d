/*
 * Orders SortModel items by pinyin string, with "@" before every other value and "#" after every
 * other value.
 */
package com.allenex.app.dongaogxpx.utils;

import com.allenex.app.dongaogxpx.bean.SortModel;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {
    @Override
    public int compare(SortModel o1, SortModel o2) {
        // 这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
        if (o1.getPinyin().equals(o2.getPinyin())) {
            return 0;
        }
        // Equal pairs already returned 0, so "@" against "#" gives -1 and "#" against "@" gives 1.
        if (o1.getPinyin().equals("@")
                || o2.getPinyin().equals("#")) {
            return -1;
        } else if (o1.getPinyin().equals("#")
                || o2.getPinyin().equals("@")) {
            return 1;
        } else {
            return o1.getPinyin().compareTo(o2.getPinyin());
        }
    }
}
