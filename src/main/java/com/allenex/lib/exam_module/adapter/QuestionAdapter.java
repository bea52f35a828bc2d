package com.allenex.lib.exam_module.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.allenex.lib.exam_module.bean.QuestionBean;
import com.allenex.lib.exam_module.fragment.QuestionFragment;

import java.util.List;

/**
 * One QuestionFragment page per question. Pages far from the current one are dropped and built
 * again from their question, whose answer state lives in the bean, so a long paper keeps few
 * pages in memory. The manager must be MakeQuestionFragment's child manager: the pages ask their
 * parent fragment to move on.
 */
public class QuestionAdapter extends FragmentStatePagerAdapter {

    private final List<QuestionBean.QuestionListBean> list;

    public QuestionAdapter(FragmentManager fm, List<QuestionBean.QuestionListBean> list) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.list = list;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return QuestionFragment.getInstance(list.get(position));
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }
}
