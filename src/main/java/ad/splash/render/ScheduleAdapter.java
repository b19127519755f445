/*
 * Backs a list of MediaAction rows with two row kinds: type 0 title rows, and type 1 content rows
 * that show text with a date relative to now. Each row's kind comes from the action's type field
 * and its views are cached in holders stored as the view tag, so recycled views skip findViewById.
 * colorType picks one of four colour schemes applied on every bind. setItems and setColorType both
 * call notifyDataSetChanged so visible rows are redrawn.
 */
package ad.splash.render;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velsario.ifestarms.CCApp;
import com.velsario.ifestarms.R;

import java.util.ArrayList;
import java.util.List;

public class ScheduleAdapter extends BaseAdapter {

    /**
     * Holds the caller's list reference rather than a copy; a null list is replaced with an empty
     * one so getCount returns 0.
     */
    private List<MediaAction> items;
    private LayoutInflater inflater;
    /**
     * A value matching none of the four styles applies no colours, leaving whatever the inflated
     * or recycled view already had.
     */
    private int colorType = ScheduleMode.STYLE_MAIN;

    public ScheduleAdapter(List<MediaAction> actions) {
        items = actions == null ? new ArrayList<>() : actions;
        // The inflater comes from CCApp.instance, so that instance must be set before the adapter
        // is constructed.
        inflater = LayoutInflater.from(CCApp.instance);
    }

    public void setItems(List<MediaAction> items) {
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    public void setColorType(int colorType) {
        this.colorType = colorType;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so ids follow list order rather than item identity.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types means every action's type must be 0 or 1 for the ListView to recycle
        // views correctly.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        MediaAction action = items.get(position);
        return action.type;
    }

    @Override
    public android.view.View getView(int position, android.view.View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        MediaAction action = items.get(position);
        // 0：标题行，1：内容行
        if (null == convertView) {
            switch (type) {
                case 0:
                    convertView = inflater.inflate(R.layout.layout_schedule_title, parent, false);
                    TitleHolder titleHolder = new TitleHolder();
                    titleHolder.titleView = convertView.findViewById(R.id.tv_text);
                    titleHolder.divider = convertView.findViewById(R.id.line);
                    convertView.setTag(titleHolder);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.layout_schedule_content, parent, false);
                    ContentHolder contentHolder = new ContentHolder();
                    contentHolder.dateView = convertView.findViewById(R.id.tv_date);
                    contentHolder.textView = convertView.findViewById(R.id.tv_text);
                    contentHolder.divider = convertView.findViewById(R.id.line);
                    convertView.setTag(contentHolder);
                    break;
            }
        }
        // Binding runs on both fresh and recycled views, so every property that varies between
        // rows is set explicitly here.
        switch (type) {
            case 0:
                TitleHolder titleHolder = (TitleHolder) convertView.getTag();
                titleHolder.titleView.setText(action.text);
                if (colorType == ScheduleMode.STYLE_MAIN) {
                    titleHolder.titleView.setTextColor(ResourceUtils.getColor(R.color.cc_main_color));
                    titleHolder.divider.setBackgroundColor(ResourceUtils.getColor(R.color.cc_main_color_30));
                } else if (colorType == ScheduleMode.STYLE_WHITE) {
                    titleHolder.titleView.setTextColor(Color.WHITE);
                    titleHolder.divider.setBackgroundColor(ResourceUtils.getColor(R.color.cc_white_30));
                } else if (colorType == ScheduleMode.STYLE_BLACK) {
                    titleHolder.titleView.setTextColor(Color.BLACK);
                    titleHolder.divider.setBackgroundColor(ResourceUtils.getColor(R.color.cc_black_10));
                } else if (colorType == ScheduleMode.STYLE_WHITE_SECONDARY) {
                    titleHolder.titleView.setTextColor(Color.WHITE);
                    titleHolder.divider.setBackgroundColor(ResourceUtils.getColor(R.color.cc_white_30));
                }
                break;
            case 1:
                ContentHolder holder = (ContentHolder) convertView.getTag();
                long now = System.currentTimeMillis();
                long targetTime = action.timestampMs;
                // 0 days hides the date, 1 day ahead shows 明天, and any other difference shows the
                // full date.
                long days = DateUtils.daysBetweenSafe(now, targetTime);
                // Example: a target in the same period as now gives 0 and hides the date. One day
                // ahead gives 1 and shows 明天. One day behind gives -1: abs is 1, not 0, and days
                // is not 1, so the full date is shown.
                int abs = (int) Math.abs(days);
                if (abs == 0) {
                    holder.dateView.setVisibility(android.view.View.GONE);
                } else if (days == 1) {
                    holder.dateView.setVisibility(android.view.View.VISIBLE);
                    holder.dateView.setText("明天");
                } else {
                    holder.dateView.setVisibility(android.view.View.VISIBLE);
                    holder.dateView.setText(DateUtils.formatChineseFullDate(action.timestampMs));
                }
                holder.textView.setText(action.text);
                // Content rows use black text for both STYLE_MAIN and STYLE_BLACK; they differ
                // only in divider colour.
                if (colorType == ScheduleMode.STYLE_MAIN) {
                    holder.dateView.setTextColor(Color.BLACK);
                    holder.textView.setTextColor(Color.BLACK);
                    holder.divider.setBackgroundColor(ResourceUtils.getColor(R.color.cc_main_color_30));
                } else if (colorType == ScheduleMode.STYLE_WHITE) {
                    holder.dateView.setTextColor(Color.WHITE);
                    holder.textView.setTextColor(Color.WHITE);
                    holder.divider.setBackgroundColor(ResourceUtils.getColor(R.color.cc_white_30));
                } else if (colorType == ScheduleMode.STYLE_BLACK) {
                    holder.dateView.setTextColor(Color.BLACK);
                    holder.textView.setTextColor(Color.BLACK);
                    holder.divider.setBackgroundColor(ResourceUtils.getColor(R.color.cc_black_10));
                } else if (colorType == ScheduleMode.STYLE_WHITE_SECONDARY) {
                    holder.dateView.setTextColor(Color.WHITE);
                    holder.textView.setTextColor(Color.WHITE);
                    holder.divider.setBackgroundColor(ResourceUtils.getColor(R.color.cc_white_30));
                }
                // Only the last row hides its divider. Every other row sets it visible again
                // because a recycled view may have been the last row before. Title rows never
                // change divider visibility.
                if(position == getCount() - 1){
                    holder.divider.setVisibility(android.view.View.GONE);
                }else{
                    holder.divider.setVisibility(android.view.View.VISIBLE);
                }
                break;
        }
        return convertView;
    }

    /**
     * View holder for type 0 rows, stored as the row view's tag.
     */
    public static class TitleHolder {
        public TextView titleView;
        public android.view.View divider;
    }

    /**
     * View holder for type 1 rows; the date view can be hidden per row.
     */
    public static class ContentHolder {
        public TextView dateView;
        public TextView textView;
        public android.view.View divider;
    }
}
