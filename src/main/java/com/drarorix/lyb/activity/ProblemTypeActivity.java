package com.drarorix.lyb.activity;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.drarorix.feedback.R;
import com.velsario.ifestarms.base.BaseActivity;

/**
 * The list of problem types a feedback can be about. Choosing one keeps it in
 * selectedProblemType, which the feedback form reads (and clears) when it shows again.
 */
public class ProblemTypeActivity extends BaseActivity {

    public static String selectedProblemType;

    @Override
    public int provideContentView() {
        return R.layout.lyb_activity_problem_type;
    }

    @Override
    public void onViewInitialized() {
        String[] types = getResources().getStringArray(R.array.lyb_problem_types);
        ListView list = findViewById(R.id.lv_problem_type);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, types));
        list.setOnItemClickListener((parent, view, position, id) -> {
            selectedProblemType = types[position];
            finish();
        });
    }

    @Override
    public void performDataRequest() {
    }
}
