/*
 * Checks that the manifest declares the face-match failure screen and that, built directly through
 * Robolectric, it shows its title and reason texts.
 */
package com.allenex.lib.exam_module;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** ExamAuthFailActivity: declared in the manifest and built with its screen (nothing in the app opens it yet). */
@RunWith(RobolectricTestRunner.class)
public class ExamAuthFailTest {
    @Test
    public void authFailScreenIsDeclaredAndShowsWhyTheExamIsBarred() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName(app, ExamAuthFailActivity.class.getName());
        // An empty result means the package manager resolves no activity for this class name.
        assertFalse(app.getPackageManager().queryIntentActivities(intent, 0).isEmpty());

        // setup takes the activity through create, start and resume, so its layout is inflated
        // before the texts are read.
        ExamAuthFailActivity screen = Robolectric.buildActivity(ExamAuthFailActivity.class, intent).setup().get();

        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.containsAll(List.of("身份验证", "身份认证失败", "人脸比对未通过，暂时无法参加考试")));
    }

    /**
     * Depth-first, gathering every TextView's text; a Button is a TextView, so button labels are
     * included, and other leaf views are skipped.
     */
    private static void collect(android.view.View v, List<String> out) {
        if (v instanceof android.widget.TextView) {
            out.add(((android.widget.TextView) v).getText().toString());
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
