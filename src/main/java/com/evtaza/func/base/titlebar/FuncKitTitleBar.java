/*
 * Builds a title bar of four TextViews (left, title, right and second right) from an inflated
 * layout, styles them from XML attributes, and reports clicks as integer codes. The constructor
 * reads attributes first, then inflates and wires the views, then applies the read values, and
 * that order is required because updateViews needs both. Each view carries its code from the
 * nested OnClickListener as its tag, and onClick turns the tag back into that code for the
 * registered listener. Public setters change text, colors, visibility and compound drawables on
 * the views after construction.
 */
package com.evtaza.func.base.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtaza.func.R;

import ad.splash.render.ValueParser;
import ad.splash.render.ColorResolver;
import ad.splash.render.ViewUtils;

public class FuncKitTitleBar extends LinearLayout implements View.OnClickListener {

    public static final double RATIO = 0.45;
    /**
     * For sizes and resource ids, -1 means the attribute was not given; texts start empty but
     * become null when readAttributes runs and the attribute is absent, since TypedArray.getString
     * returns null then.
     */
    private String leftBtnText = "";
    private int leftBtnTextColor = -1;
    private int leftBtnTextSize = -1;
    private int leftBtnSrc = -1;
    private String titleText = "";
    private int titleTextColor = -1;
    private int titleTextSize = -1;
    private int titleEndSrc = -1;
    private String rightBtnText = "";
    private int rightBtnTextColor = -1;
    private int rightBtnTextSize = -1;
    private int rightBtnSrc = -1;
    private String secondRightBtnText = "";
    private int secondRightBtnTextColor = -1;
    private int secondRightBtnTextSize = -1;
    private int secondRightBtnSrc = -1;
    private TextView leftBtn, titleView, rightBtn, secondRightBtn;
    private OnClickListener clickListener;

    public FuncKitTitleBar(Context context) {
        this(context, null);
    }

    public FuncKitTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FuncKitTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initViews(context);
        updateViews();
    }

    private void updateViews() {
        //LEFT START
        ViewUtils.setTextWithStyle(leftBtn, leftBtnText, leftBtnTextSize, leftBtnTextColor);
        ViewUtils.setCompoundDrawables(leftBtn, ColorResolver.getDrawable(leftBtnSrc), null, null, null);
        //LEFT END
        //TITLE START
        ViewUtils.setTextWithStyle(titleView, titleText, titleTextSize, titleTextColor);
        ViewUtils.setCompoundDrawables(titleView, null, null, ColorResolver.getDrawable(titleEndSrc), null);
        //TITLE END
        //RIGHT START
        ViewUtils.setTextWithStyle(rightBtn, rightBtnText, rightBtnTextSize, rightBtnTextColor);
        ViewUtils.setCompoundDrawables(rightBtn, ColorResolver.getDrawable(rightBtnSrc), null, null, null);
        //RIGHT END
        //SECOND RIGHT START
        ViewUtils.setTextWithStyle(secondRightBtn, secondRightBtnText, secondRightBtnTextSize, secondRightBtnTextColor);
        // The second right button is hidden only when it has neither an icon nor text: no src (-1)
        // together with a null or empty text gives GONE, while either one alone gives VISIBLE.
        int visibility = secondRightBtnSrc == -1 && TextUtils.isEmpty(secondRightBtnText) ? View.GONE : View.VISIBLE;
        ViewUtils.setVisibility(visibility, secondRightBtn);
        ViewUtils.setCompoundDrawables(secondRightBtn, ColorResolver.getDrawable(secondRightBtnSrc), null, null, null);
        //SECOND RIGHT END
    }

    private void initViews(Context context) {
        // Passing this as root attaches the layout's children to this bar and returns the bar
        // itself, so the lookups below search within it.
        View parentView = LayoutInflater.from(context).inflate(R.layout.func_kit_layout_title_bar, this);
        if (parentView != null) {
            leftBtn = parentView.findViewById(R.id.tv_func_kit_title_bar_left);
            // The tag holds the click code that onClick reads back; inside this class
            // OnClickListener means the nested interface, not View.OnClickListener.
            leftBtn.setTag(OnClickListener.LEFT);
            leftBtn.setOnClickListener(this);
            titleView = parentView.findViewById(R.id.tv_func_kit_title_bar_title);
            titleView.setTag(OnClickListener.TITLE);
            titleView.setOnClickListener(this);
            rightBtn = parentView.findViewById(R.id.tv_func_kit_title_bar_right);
            rightBtn.setTag(OnClickListener.RIGHT);
            rightBtn.setOnClickListener(this);
            secondRightBtn = parentView.findViewById(R.id.tv_func_kit_title_bar_second_right);
            secondRightBtn.setTag(OnClickListener.RIGHT_SECOND);
            secondRightBtn.setOnClickListener(this);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Without attributes the field defaults stay: empty texts and -1 for colors, sizes and
        // icons.
        if (attrs == null || context == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FuncKitTitleBar);
        leftBtnText = ta.getString(R.styleable.FuncKitTitleBar_funcKitLeftBtnText);
        leftBtnTextColor = ta.getColor(R.styleable.FuncKitTitleBar_funcKitLeftBtnTextColor, Color.parseColor("#222222"));
        // Read as whole pixels, with -1 kept when the attribute is absent.
        leftBtnTextSize = ta.getDimensionPixelSize(R.styleable.FuncKitTitleBar_funcKitLeftBtnTextSize, -1);
        leftBtnSrc = ta.getResourceId(R.styleable.FuncKitTitleBar_funcKitLeftBtnSrc, -1);
        titleText = ta.getString(R.styleable.FuncKitTitleBar_funcKitTitleText);
        titleTextColor = ta.getColor(R.styleable.FuncKitTitleBar_funcKitTitleTextColor, Color.parseColor("#222222"));
        titleTextSize = ta.getDimensionPixelSize(R.styleable.FuncKitTitleBar_funcKitTitleTextSize, -1);
        titleEndSrc = ta.getResourceId(R.styleable.FuncKitTitleBar_funcKitTitleEndSrc, -1);
        rightBtnText = ta.getString(R.styleable.FuncKitTitleBar_funcKitRightBtnText);
        rightBtnTextColor = ta.getColor(R.styleable.FuncKitTitleBar_funcKitRightBtnTextColor, Color.parseColor("#222222"));
        rightBtnTextSize = ta.getDimensionPixelSize(R.styleable.FuncKitTitleBar_funcKitRightBtnTextSize, -1);
        rightBtnSrc = ta.getResourceId(R.styleable.FuncKitTitleBar_funcKitRightBtnSrc, -1);
        secondRightBtnText = ta.getString(R.styleable.FuncKitTitleBar_funcKitSecondRightBtnText);
        secondRightBtnTextColor = ta.getColor(R.styleable.FuncKitTitleBar_funcKitSecondRightBtnTextColor, Color.parseColor("#222222"));
        secondRightBtnTextSize = ta.getDimensionPixelSize(R.styleable.FuncKitTitleBar_funcKitSecondRightBtnTextSize, -1);
        secondRightBtnSrc = ta.getResourceId(R.styleable.FuncKitTitleBar_funcKitSecondRightBtnSrc, -1);
        // Hands the TypedArray back for reuse, so no value may be read from ta after this.
        ta.recycle();
    }

    private void setTextSizePx(TextView tv, int size) {
        // -1 means no size was set, so the view keeps its current text size.
        if (tv == null || -1 == size) {
            return;
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setTextDrawable(TextView mText, Drawable drawable) {
        ViewUtils.setCompoundDrawables(mText, drawable, null, null, null);
    }

    public void setTextDrawableRes(TextView mText, int drawableRes) {
        ViewUtils.setCompoundDrawables(mText, ColorResolver.getDrawable(drawableRes), null, null, null);
    }

    public void setViewVisibility(TextView tv, int visibility) {
        if (tv != null) tv.setVisibility(visibility);
    }

    public void setTextValue(TextView tv, String value) {
        ViewUtils.setText(tv, value);
    }

    public TextView getLeftBtn() {
        return leftBtn;
    }

    public TextView getRightBtn() {
        return rightBtn;
    }

    public TextView getSecondRight() {
        return secondRightBtn;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTextColorValue(TextView tv, int value) {
        if (tv != null) tv.setTextColor(value);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // A view without a tag gives the text "null"; -1 is the fallback passed to the parser, and
        // negative codes are dropped below.
        int tag = ValueParser.parseInt(String.valueOf(v.getTag()), -1);
        if (tag < 0) {
            return;
        }
        if (clickListener != null) {
            clickListener.onClick(tag);
        }
    }

    public void setOnClickListener(OnClickListener listener) {
        // Overloads rather than overrides View.setOnClickListener: it takes the nested interface
        // and receives the per-view codes, while the View method still sets a listener on the bar
        // as a whole.
        this.clickListener = listener;
    }

    //**************标题********
    public void setTitleDrawable(Drawable titleRight) {
        ViewUtils.setCompoundDrawables(titleView, null, null, titleRight, null);
    }

    public void setTitleDrawableResource(int titleRight) {
        ViewUtils.setCompoundDrawables(titleView, null, null, ColorResolver.getDrawable(titleRight), null);
    }

    public void setTitleIconVisibility(int visibility) {
        // Only GONE removes the end icon; VISIBLE or INVISIBLE restore the icon from the
        // titleEndSrc attribute, not one set later through setTitleDrawable.
        if (visibility == GONE) {
            ViewUtils.setCompoundDrawables(titleView, null, null, null, null);
        } else {
            ViewUtils.setCompoundDrawables(titleView, null, null, ColorResolver.getDrawable(titleEndSrc), null);
        }
    }

    public void setTitleText(String text) {
        ViewUtils.setText(titleView, text);
    }

    public void setTitleText(int resId) {
        ViewUtils.setText(titleView, ColorResolver.getString(resId));
    }

    /**
     * Codes passed to onClick, matching the tags set in initViews.
     */
    public interface OnClickListener {
        int LEFT = 0;
        int TITLE = 1;
        int RIGHT = 2;
        int RIGHT_SECOND = 3;

        void onClick(int src);
    }
}
