/*
 * Shows the completion screen, whose back button routes home through RouterUtils.goHome("home")
 * and whose questionnaire button opens the questionnaire. The questionnaire button is made visible
 * only when the three stored BaseSp values are "1", "1" and "3". Otherwise its visibility is
 * whatever the layout file declares.
 */
package com.allenex.lib.exam_module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.exam_module.R;

public class MyExamLayoutForComplete extends FrameLayout {

    private Button backtrack;

    public MyExamLayoutForComplete(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MyExamLayoutForComplete(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyExamLayoutForComplete(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.exam_myexamlayout_complete, this);
        Button surveybyquestionnaire = findViewById(R.id.surveybyquestionnaire);
        // Putting the constant first means a null stored value just fails the test instead of
        // throwing. Visibility is never set to hidden here, so the layout's default applies when
        // any value differs.
        if ("1".equals(BaseSp.getInstance().getIsquestionnaire()) && "1".equals(BaseSp.getInstance().getIsyearquestionnaire()) && "3".equals(BaseSp.getInstance().getQuestionnairepos())) {
            surveybyquestionnaire.setVisibility(VISIBLE);
        }
        surveybyquestionnaire.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUtils.goQuestionnaire();
            }
        });
        backtrack = findViewById(R.id.backtrack);
        backtrack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUtils.goHome("home");
            }
        });
    }
}
