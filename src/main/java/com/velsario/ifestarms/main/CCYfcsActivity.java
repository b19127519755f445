/*
 * Runs a two-person compatibility form and its result view. Tapping either birthday field opens a
 * date picker through MaleBirthdayClickListener or FemaleBirthdayClickListener, and the matching
 * select listener stores the chosen date here. The start button goes to SubmitClickListener, which
 * checks the form and sends the two birthdays. ResultConsumer then hides the input layout and
 * fills the detail layout. Pickers, birthdays and the pending request live in this activity and
 * are reached through the static accessors. Pressing back while the detail layout is visible
 * brings the form back.
 */
package com.velsario.ifestarms.main;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.bigkoo.pickerview.view.TimePickerView;
import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.R;
import com.velsario.ifestarms.base.BaseActivity;
import com.velsario.ifestarms.dialog.CCShareDialog;
import com.velsario.ifestarms.edit.interfaces.ITimePick;
import com.velsario.ifestarms.widget.CalTitleLayout;
import com.velsario.ifestarms.widget.RelationshipHexagonView;

import ad.splash.render.ListUtils;
import ad.splash.render.RxDisposeUtils;
import ad.splash.render.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class CCYfcsActivity extends BaseActivity implements ITimePick {

    /**
     * Built by MaleBirthdayClickListener on the first tap of the male birthday field, so it stays
     * null until then.
     */
    private TimePickerView malePicker = null;
    /**
     * Birth date in epoch milliseconds, taken from the picker's Date. It stays null until a date
     * is chosen, and SubmitClickListener treats null as missing input.
     */
    private Long maleBirthday;
    private TimePickerView femalePicker = null;
    private Long femaleBirthday;
    /**
     * Subscription of the latest request, kept so onDestroy can dispose it. Each submit overwrites
     * it.
     */
    private Disposable request;

    private LinearLayout inputLayout;
    private LinearLayout detailLayout;

    // Accessors used by the listener classes of this screen.
    public static TimePickerView getMalePicker(CCYfcsActivity activity) {
        return activity.malePicker;
    }

    /**
     * Setters return the value they store, so a caller can assign and use it in one expression.
     */
    public static TimePickerView setMalePicker(CCYfcsActivity activity, TimePickerView picker) {
        activity.malePicker = picker;
        return picker;
    }

    public static Long getMaleBirthday(CCYfcsActivity activity) {
        return activity.maleBirthday;
    }

    public static Long setMaleBirthday(CCYfcsActivity activity, Long birthday) {
        activity.maleBirthday = birthday;
        return birthday;
    }

    public static TimePickerView getFemalePicker(CCYfcsActivity activity) {
        return activity.femalePicker;
    }

    public static TimePickerView setFemalePicker(CCYfcsActivity activity, TimePickerView picker) {
        activity.femalePicker = picker;
        return picker;
    }

    public static Long getFemaleBirthday(CCYfcsActivity activity) {
        return activity.femaleBirthday;
    }

    public static Long setFemaleBirthday(CCYfcsActivity activity, Long birthday) {
        activity.femaleBirthday = birthday;
        return birthday;
    }

    public static Disposable setRequest(CCYfcsActivity activity, Disposable disposable) {
        activity.request = disposable;
        return disposable;
    }

    public static LinearLayout getInputLayout(CCYfcsActivity activity) {
        return activity.inputLayout;
    }

    public static LinearLayout getDetailLayout(CCYfcsActivity activity) {
        return activity.detailLayout;
    }

    /**
     * Forwards to the private addItemViews so ResultConsumer can fill the result lists.
     */
    public static void fillItems(CCYfcsActivity activity, LinearLayout container, List<String> items, boolean isGreen) {
        activity.addItemViews(container, items, isGreen);
    }

    @Override
    public TimePickerView getClockTimePicker() {
        // This screen has no clock picker, so there is nothing to return.
        return null;
    }

    @Override
    public TimePickerView getDatePicker() {
        // Returns whichever birthday picker is on screen, checking the male one first. Returns
        // null when neither is showing.
        if (malePicker != null && malePicker.isShowing()) {
            return malePicker;
        }
        if (femalePicker != null && femalePicker.isShowing()) {
            return femalePicker;
        }
        return null;
    }

    @Override
    public void clearClock() {

    }

    @Override
    public boolean interceptBackPress() {
        // True while the result view is visible, which is the state ResultConsumer switches to on
        // success.
        return detailLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void dealCustomBack() {
        // Undoes ResultConsumer's switch: the form reappears with its entered names and dates, and
        // the result view is hidden.
        inputLayout.setVisibility(View.VISIBLE);
        detailLayout.setVisibility(View.GONE);
    }

    @Override
    public int provideContentView() {
        return R.layout.cc_activity_yfcs;
    }

    @Override
    public void performDataRequest() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the pending request stops ResultConsumer or ErrorConsumer from touching this
        // activity's views after it is destroyed.
        RxDisposeUtils.dispose(request);
    }

    @Override
    public void onViewInitialized() {
        StatusBarUtils.fitStatusBar(findViewById(R.id.fake_status_bar));

        CalTitleLayout titleLayout = findViewById(R.id.title_layout);
        NestedScrollView scrollView = findViewById(R.id.scroll_view);
        titleLayout.setShareCallback(new CalTitleLayout.IShareCallback() {
            @Override
            public void onShareClick() {
                CCShareDialog dialog = new CCShareDialog(CCYfcsActivity.this, scrollView);
                // The first child's height is the full content height of the scroll view, not just
                // its visible part.
                dialog.setScrollHeight(scrollView.getChildAt(0).getHeight());
                dialog.show();
            }
        });
        RelationshipHexagonView hexagonView = findViewById(R.id.hexagonView);
        TextView tvSummary = findViewById(R.id.tv_summary);
        TextView tvComment = findViewById(R.id.tv_comment);
        LinearLayout llLeiQu = findViewById(R.id.ll_leiqu);
        LinearLayout llSuggest = findViewById(R.id.ll_suggest);

        // Kept in fields because back handling and ResultConsumer toggle their visibility.
        inputLayout = findViewById(R.id.ll_input);
        detailLayout = findViewById(R.id.ll_detail);

        EditText etMaleName = findViewById(R.id.et_male_name);
        TextView tvMaleBirthday = findViewById(R.id.tv_select_male_birthday);
        EditText etFeMaleName = findViewById(R.id.et_female_name);
        TextView tvFemaleBirthday = findViewById(R.id.tv_select_female_birthday);

        // Each listener gets the activity and the text view it writes the formatted date into.
        tvMaleBirthday.setOnClickListener(new MaleBirthdayClickListener(this, tvMaleBirthday));

        tvFemaleBirthday.setOnClickListener(new FemaleBirthdayClickListener(this, tvFemaleBirthday));

        // SubmitClickListener receives every result view up front, so ResultConsumer can fill them
        // without further lookups.
        findViewById(R.id.tv_start).setOnClickListener(new SubmitClickListener(this, etMaleName, etFeMaleName, hexagonView, tvSummary, tvComment, llLeiQu, llSuggest));
    }

    private void addItemViews(LinearLayout container, List<String> items, final boolean isGreen) {
        // Appends one row per string, and an empty list adds nothing. Rows are added rather than
        // replaced, so callers clear the container first.
        if (ListUtils.isNotEmpty(items)) {
            for (String item : items) {
                // Inflated with the application context and no parent, so the container's default
                // layout params apply when addView attaches the row.
                View itemView = LayoutInflater.from(CCApp.instance).inflate(R.layout.cc_yfcs_detail_ls_item, null);
                ImageView icon = itemView.findViewById(R.id.iv_icon);
                // True picks the icon ResultConsumer uses for the pitfalls list, false the icon it
                // uses for the challenges list.
                icon.setImageResource(isGreen ? R.drawable.cc_yfcs_lei_icon : R.drawable.cc_yfcs_suggest_icon);
                TextView desc = itemView.findViewById(R.id.tv_desc);
                desc.setText(item);
                container.addView(itemView);
            }
        }
    }
}
