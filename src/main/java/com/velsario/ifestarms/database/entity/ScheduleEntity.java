package com.velsario.ifestarms.database.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velsario.ifestarms.keep.INoProguard;

import ad.splash.render.AppConfig;
import ad.splash.render.DateUtils;
import ad.splash.render.DateWeekFormatter;
import ad.splash.render.LunarCalendar;
import ad.splash.render.MmkvHelper;

import java.util.Calendar;

@Entity(tableName = "table_schedule")
public class ScheduleEntity implements INoProguard, Parcelable, Comparable<ScheduleEntity>, MultiItemEntity
{
    /**
     * Left at 0 on a new schedule, Room assigns the id on insert; compareTo uses it as the last
     * tiebreaker.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;
    @ColumnInfo(name = "groupId")
    public String groupId;
    @ColumnInfo(name = "taskId")
    public String taskId;
    @ColumnInfo(name = "title")
    public String title;
    @ColumnInfo(name = "describe")
    public String describe;
    @ColumnInfo(name = "isComplete")
    public int isComplete;
    @ColumnInfo(name = "repeatRule")
    public String repeatRule;
    @ColumnInfo(name = "todoDate")
    public long todoDate;
    @ColumnInfo(name = "clockTime")
    public long clockTime;
    @ColumnInfo(name = "startTime")
    public long startTime;
    @ColumnInfo(name = "updateTime")
    public long updateTime;
    @ColumnInfo(name = "tag")
    public int tag;
    @ColumnInfo(name = "isTop")
    public int isTop;
    @ColumnInfo(name = "isLunar")
    public int isLunar;
    @ColumnInfo(name = "userId")
    public String userId;
    @ColumnInfo(name = "calendarEventId")
    public long calendarEventId;
    @ColumnInfo(name = "is_local_create")
    public int isLocalCreate;

    @ColumnInfo(name = "extra1")
    public String extra1;
    @ColumnInfo(name = "extra2")
    public String extra2;
    @ColumnInfo(name = "extra3")
    public String extra3;
    @ColumnInfo(name = "extra4")
    public String extra4;
    @ColumnInfo(name = "extra5")
    public String extra5;

    @Ignore
    public boolean isOverdue;
    @Ignore
    public boolean inCountDown;
    @Ignore
    public long outValue;
    @Ignore
    public boolean showAnimation;
    @Ignore
    public Integer imgRes;
    @Ignore
    public boolean isOutDate;
    @Ignore
    public CharSequence workAndRest;
    @Ignore
    public long minToDoDate;
    @Ignore
    public Integer titleIcon;
    // 主动排序，排序规则优先
    @ColumnInfo(name = "dragSort")
    public int dragSort;
    /**
     * Boxed so it can be null; the parcel code writes a presence byte first so that null stays
     * distinct from 0.
     */
    @ColumnInfo(name = "showLevel")
    public Integer showLevel;
    @ColumnInfo(name = "dayMark")
    public String dayMark;

    public String getShowDate()
    {
        if (isLunar())
        {
            Calendar calendar = Calendar.getInstance();

            calendar.setTimeInMillis(todoDate);

            if (clockTime > 0)
            {
                return new LunarCalendar(calendar) + DateUtils.formatHourMinute(DateUtils.combineDateAndTime(todoDate, clockTime));
            }
            else
            {
                return new LunarCalendar(calendar) + DateWeekFormatter.getWeekdayString(todoDate);
            }
        } else
        {
            if (clockTime > 0)
            {
                return DateUtils.formatDateMinute(DateUtils.combineDateAndTime(todoDate, clockTime));
            } else
            {
                return DateWeekFormatter.formatDateWithWeekday(todoDate);
            }
        }
    }

    /**
     * Only an exact 1 counts as true, so 0 or any other stored value, such as 2, reads as false;
     * the three helpers below work the same way.
     */
    public boolean isComplete()
    {
        return isComplete == 1;
    }

    public boolean isLocalCreated()
    {
        return isLocalCreate == 1;
    }

    public boolean isLunar()
    {
        return isLunar == 1;
    }

    public boolean isTop()
    {
        return isTop == 1;
    }

    public ScheduleEntity()
    {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing the order on one side
     * only shifts every later read onto the wrong value.
     */
    public ScheduleEntity(Parcel in)
    {
        id = in.readLong();
        groupId = in.readString();
        taskId = in.readString();
        title = in.readString();
        describe = in.readString();
        isComplete = in.readInt();
        repeatRule = in.readString();
        todoDate = in.readLong();
        clockTime = in.readLong();
        startTime = in.readLong();
        updateTime = in.readLong();
        tag = in.readInt();
        isTop = in.readInt();
        isLunar = in.readInt();
        userId = in.readString();
        calendarEventId = in.readLong();
        isLocalCreate = in.readInt();
        extra1 = in.readString();
        extra2 = in.readString();
        extra3 = in.readString();
        extra4 = in.readString();
        extra5 = in.readString();
        isOverdue = in.readByte() != 0;
        inCountDown = in.readByte() != 0;
        outValue = in.readLong();
        isOutDate = in.readByte() != 0;
        dragSort = in.readInt();
        // A 0 byte marks a null showLevel, and no int follows it.
        if (in.readByte() == 0) {
            showLevel = null;
        } else {
            showLevel = in.readInt();
        }
        dayMark = in.readString();
    }

    public static final Creator<ScheduleEntity> CREATOR = new Creator<ScheduleEntity>()
    {
        @Override
        public ScheduleEntity createFromParcel(Parcel in)
        {
            return new ScheduleEntity(in);
        }

        @Override
        public ScheduleEntity[] newArray(int size)
        {
            return new ScheduleEntity[size];
        }
    };

    /**
     * Every schedule reports view type 0, so a multi-item adapter lays them all out the same way.
     */
    @Override
    public int getItemType()
    {
        return 0;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeLong(id);
        dest.writeString(groupId);
        dest.writeString(taskId);
        dest.writeString(title);
        dest.writeString(describe);
        dest.writeInt(isComplete);
        dest.writeString(repeatRule);
        dest.writeLong(todoDate);
        dest.writeLong(clockTime);
        dest.writeLong(startTime);
        dest.writeLong(updateTime);
        dest.writeInt(tag);
        dest.writeInt(isTop);
        dest.writeInt(isLunar);
        dest.writeString(userId);
        dest.writeLong(calendarEventId);
        dest.writeInt(isLocalCreate);
        dest.writeString(extra1);
        dest.writeString(extra2);
        dest.writeString(extra3);
        dest.writeString(extra4);
        dest.writeString(extra5);
        dest.writeByte((byte) (isOverdue ? 1 : 0));
        dest.writeByte((byte) (inCountDown ? 1 : 0));
        dest.writeLong(outValue);
        dest.writeByte((byte) (isOutDate ? 1 : 0));
        dest.writeInt(dragSort);
        // The presence byte lets the reader restore null; calling writeInt on a null showLevel
        // would unbox it and throw.
        if (showLevel == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(showLevel);
        }
        dest.writeString(dayMark);
    }

    /**
     * Rules apply in turn, and the first one that separates the two items decides: drag order,
     * then the anniversary tag, then time, then id. The drag flag is read from MMKV on each call,
     * so the order follows that stored flag.
     */
    @Override
    public int compareTo(ScheduleEntity o)
    {
        // With the flag on, a higher dragSort sorts earlier: 5 against 2 returns -1, so 5 comes
        // first. Equal values fall through to the rules below.
        if (MmkvHelper.getBooleanFromDefaultOr(AppConfig.Cache.homeHasDrag,false))
        {
            if (this.dragSort < o.dragSort) return 1;

            if(this.dragSort > o.dragSort) return -1;
        }

        // Past the drag check, anniversary items sort after every other item and among themselves
        // by ascending id, without comparing their dates.
        if (this.tag == AppConfig.Tag.anniversaryTag && o.tag == AppConfig.Tag.anniversaryTag)
        {
            return Long.compare(this.id, o.id);
        }
        if (this.tag == AppConfig.Tag.anniversaryTag)
        {
            return 1;
        }
        if (o.tag == AppConfig.Tag.anniversaryTag)
        {
            return -1;
        }

        long time1, time2;

        if (this.clockTime > 0)
        {
            time1 = DateUtils.combineDateAndTime(this.todoDate, this.clockTime);
        } else
        {
            time1 = DateUtils.getDayEndMillis(this.todoDate);
        }

        if (o.clockTime > 0)
        {
            time2 = DateUtils.combineDateAndTime(o.todoDate, o.clockTime);
        } else
        {
            time2 = DateUtils.getDayEndMillis(o.todoDate);
        }

        // Earlier times sort first; equal times fall back to ascending id, so the result is 0 only
        // when the ids match.
        if (time1 > time2) return 1;
        if (time1 < time2) return -1;

        if (this.id < o.id) return -1;
        return this.id > o.id ? 1 : 0;
    }
}
