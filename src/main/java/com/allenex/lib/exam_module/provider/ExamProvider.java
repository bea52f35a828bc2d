/*
 * Exposes the exam-rule dialog through an ARouter provider, so a caller can get it by the path
 * "/exam/exam_provider" instead of referring to these classes. There are two showDialog overloads.
 * An AppCompatActivity gets a CenterDialog holding an ExamRuleFragment on the support fragment
 * manager. A plain Activity gets a CenterDialogOfApp holding an ExamRuleFragmentOfApp on the
 * framework fragment manager. Java picks the overload at compile time from the argument's static
 * type.
 */
package com.allenex.lib.exam_module.provider;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.Providers;
import com.allenex.lib.base_module.widget.CenterDialog;
import com.allenex.lib.base_module.widget.CenterDialogOfApp;
import com.allenex.lib.exam_module.fragment.ExamRuleFragment;
import com.allenex.lib.exam_module.fragment.ExamRuleFragmentOfApp;

@Route(path = "/exam/exam_provider")
public class ExamProvider implements Providers.IExamProvider {



    /**
     * Nothing needs setting up when ARouter first creates this provider.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public boolean isDebug() {
        // Always reports false; there is no other path.
        return false;
    }


    @Override
    public void showDialog(String msg, String buttonMsg, AppCompatActivity appCompatActivity) {
        CenterDialog centerDialog = new CenterDialog();
        centerDialog.setFragment(ExamRuleFragment.getInstance(msg, buttonMsg));
        // Both overloads use the tag "CenterDialog", so the dialog can be found again by that tag
        // on its own fragment manager.
        centerDialog.show(appCompatActivity.getSupportFragmentManager(), "CenterDialog");
    }

    @Override
    public void showDialog(String msg, String buttonMsg
            , Activity appCompatActivity) {
        CenterDialogOfApp centerDialog = new CenterDialogOfApp();
        centerDialog.setFragment(ExamRuleFragmentOfApp.getInstance(msg, buttonMsg));
        centerDialog.show(appCompatActivity.getFragmentManager(), "CenterDialog");
    }

}
