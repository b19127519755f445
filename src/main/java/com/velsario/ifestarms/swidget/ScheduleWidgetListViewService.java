/*
 * Supplies rows to a collection-based schedule widget. The host calls onGetViewFactory, which
 * builds a ScheduleListFactory bound to the widget id from the intent's "appWidgetId" extra.
 * onDataSetChanged then loads that id's theme and the item list from CountdownRepository, and
 * getCount and getViewAt render the items as title rows or content rows. Theme and items are
 * shared factory state, so the rows reflect only what the last onDataSetChanged loaded.
 */
package com.velsario.ifestarms.swidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.velsario.ifestarms.R;

import ad.splash.render.CountdownRepository;
import ad.splash.render.DateUtils;
import ad.splash.render.MediaAction;
import ad.splash.render.MmkvHelper;
import ad.splash.render.ResourceUtils;
import ad.splash.render.ScheduleMode;

import java.util.List;

/**
 * 描述：日程
 */
public class ScheduleWidgetListViewService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Each call builds a new factory from the application context and the binding intent.
        return new ScheduleListFactory(getApplicationContext(), intent);
    }


    public static class ScheduleListFactory implements RemoteViewsFactory {

        private Context context;
        /**
         * Falls back to AppWidgetManager.INVALID_APPWIDGET_ID when the extra is absent, and the
         * theme key is then built from that id.
         */
        private int appWidgetId;
        /**
         * Stays at Java's default of 0 until onDataSetChanged assigns it.
         */
        private int theme;

        /**
         * Null until the first successful load; getCount reports 0 while it is null.
         */
        private List<MediaAction> items;

        public ScheduleListFactory(Context context, Intent intent) {
            this.context = context;
            this.appWidgetId = intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        @Override
        public void onCreate() {

        }

        /**
         * Any exception is swallowed, so a failed load keeps the previous theme and items. If only
         * the repository call throws, the theme is new but the items are old.
         */
        @Override
        public void onDataSetChanged() {
            try {
                theme = MmkvHelper.getIntOrDefault(MmkvHelper.getThemeStore(), "widget_" + appWidgetId, ScheduleMode.RED);
                items = CountdownRepository.getScheduleItems();
            } catch (Exception e) {
            }
        }

        /**
         * Empties the held list in place when the host discards the factory.
         */
        @Override
        public void onDestroy() {
            if (items != null) {
                items.clear();
            }
        }

        @Override
        public int getCount() {
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            try {
                MediaAction scheduleItem = items.get(position);
                RemoteViews remoteViews;

                // type 0 is a section title, anything else is a schedule entry
                if (scheduleItem.type == 0) {
                    remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_schedule_title);
                    remoteViews.setTextViewText(R.id.tv_text, scheduleItem.text);

                    // An unmatched theme leaves the title layout's own colors.
                    if (theme == ScheduleMode.RED) {
                        remoteViews.setTextColor(R.id.tv_text, ResourceUtils.getColor(R.color.cc_main_color));
                        remoteViews.setInt(R.id.line, "setBackgroundColor", ResourceUtils.getColor(R.color.cc_main_color_30));
                    } else if (theme == ScheduleMode.DARK) {
                        remoteViews.setTextColor(R.id.tv_text, Color.WHITE);
                        remoteViews.setInt(R.id.line, "setBackgroundColor", ResourceUtils.getColor(R.color.cc_white_30));
                    } else if (theme == ScheduleMode.LIGHT) {
                        remoteViews.setTextColor(R.id.tv_text, Color.BLACK);
                        remoteViews.setInt(R.id.line, "setBackgroundColor", ResourceUtils.getColor(R.color.cc_black_10));
                    } else if (theme == ScheduleMode.TRANSPARENT) {
                        remoteViews.setTextColor(R.id.tv_text, Color.WHITE);
                        remoteViews.setInt(R.id.line, "setBackgroundColor", ResourceUtils.getColor(R.color.cc_white_30));
                    }
                } else {
                    remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_schedule_content);
                    // Because of abs, the distance has no direction. 0 hides the date, 1 shows the
                    // "明天" label for a future entry, and anything else shows the full date.
                    int day = Math.abs(DateUtils.daysBetweenSafe(scheduleItem.timestampMs, System.currentTimeMillis()));
                    if (day == 0) {
                        remoteViews.setViewVisibility(R.id.tv_date, View.GONE);
                    } else if (day == 1 && scheduleItem.timestampMs > System.currentTimeMillis()) {
                        remoteViews.setViewVisibility(R.id.tv_date, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.tv_date, "明天");
                    } else {
                        remoteViews.setViewVisibility(R.id.tv_date, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.tv_date, DateUtils.formatChineseFullDate(scheduleItem.timestampMs));
                    }

                    remoteViews.setTextViewText(R.id.tv_text, scheduleItem.text);

                    if (theme == ScheduleMode.RED) {
                        remoteViews.setTextColor(R.id.tv_date, Color.BLACK);
                        remoteViews.setTextColor(R.id.tv_text, Color.BLACK);
                        remoteViews.setInt(R.id.line, "setBackgroundColor", ResourceUtils.getColor(R.color.cc_main_color_30));
                    } else if (theme == ScheduleMode.DARK) {
                        remoteViews.setTextColor(R.id.tv_date, Color.WHITE);
                        remoteViews.setTextColor(R.id.tv_text, Color.WHITE);
                        remoteViews.setInt(R.id.line, "setBackgroundColor", ResourceUtils.getColor(R.color.cc_white_30));
                    } else if (theme == ScheduleMode.LIGHT) {
                        remoteViews.setTextColor(R.id.tv_date, Color.BLACK);
                        remoteViews.setTextColor(R.id.tv_text, Color.BLACK);
                        remoteViews.setInt(R.id.line, "setBackgroundColor", ResourceUtils.getColor(R.color.cc_black_10));
                    } else if (theme == ScheduleMode.TRANSPARENT) {
                        remoteViews.setTextColor(R.id.tv_date, Color.WHITE);
                        remoteViews.setTextColor(R.id.tv_text, Color.WHITE);
                        remoteViews.setInt(R.id.line, "setBackgroundColor", ResourceUtils.getColor(R.color.cc_white_30));
                    }

                    // The divider is hidden only on the final row; with 5 items, position 4 hides
                    // it. Title rows never change their line visibility.
                    remoteViews.setViewVisibility(R.id.line, position == getCount() - 1 ? View.GONE : View.VISIBLE);
                }

                // The fill-in intent only adds the widget origin extra. Android merges it into the
                // pending-intent template set on the collection view, and without such a template
                // the tap does nothing.
                Intent fillIntent = new Intent();
                fillIntent.putExtra("jumpFrom", "widget");
                remoteViews.setOnClickFillInIntent(R.id.item_view, fillIntent);
                return remoteViews;
            } catch (Exception e) {
            }
            return null;
        }

        /**
         * Returning null lets the host show its default loading view.
         */
        @Override
        public RemoteViews getLoadingView() {
            return null;
        }

        /**
         * There are two row layouts, title and content, and this count must cover every distinct
         * layout that getViewAt returns.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * The row position serves as the id, which hasStableIds reports as stable.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

    }


}
