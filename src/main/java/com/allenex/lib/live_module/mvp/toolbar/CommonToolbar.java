/*
 * Toolbar that replaces the built-in title with its own centered, single-line, end-ellipsized
 * TextView and adds a right-aligned horizontal row holding two image menus and one text menu. The
 * constructor reads the CommonToolbar styleable attributes once, builds all child views and
 * recycles the TypedArray; after that, every setter works on those stored views. The row and its
 * three items start hidden, and setImageMenuRes, setImageMenu2Res and setTextMenuText reveal the
 * row together with the item, returning the item so callers can attach listeners. Title calls
 * inherited from Toolbar are redirected to the custom title view.
 */
package com.allenex.lib.live_module.mvp.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.allenex.lib.live_module.R;
import com.allenex.lib.live_module.utils.SizeUtils;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * <pre>
 *     desc   : Toolbar（居中Title，右侧动态Menu，Title的Text可变）
 *               //Title
 *               app:titleText="title"
 *               app:titleSize="@dimen/sp20"
 *               app:titleColor="?attr/qmui_config_color_pure_white"
 *               app:titleVisible="visible|invisible|gone"
 *               app:titleBold="true"
 *               //右侧
 *               app:imageMenuSrc="@drawable/scan"
 *               app:imageMenu2Src="@drawable/scan"
 *               app:textMenuText="more"
 *               app:textMenuTextSize="@dimen/sp15"
 *               app:textMenuTextColor="?attr/qmui_config_color_pure_white"
 * </pre>
 */
public class CommonToolbar extends Toolbar {

    //Title visible
    private static final int DEFAULT_TITLE_VISIBLE = 0;
    /**
     * Codes read from the titleVisible attribute: 0 maps to VISIBLE, 1 to INVISIBLE, 2 to GONE.
     */
    private static final int DEFAULT_TITLE_INVISIBLE = 1;
    private static final int DEFAULT_TITLE_GONE = 2;
    //Color
    private static final int DEFAULT_COLOR_VALUE = -1;
    //TextSize
    private static final float DEFAULT_TEXT_SIZE_VALUE = 16f;
    //ImageMenuMarginRight
    private static final float DEFAULT_IMAGE_MENU_MARGIN_RIGHT = 0;

    //Title
    private TextView titleView;

    //Menu
    private final LinearLayout menuLayout;
    private ImageView imageMenu;
    private ImageView imageMenu2;
    private TextView textMenu;
    /**
     * Read at the moment a menu setter runs, so applyMenuBackgroud must be called before
     * setImageMenuRes, setImageMenu2Res or setTextMenuText to change whether they set the
     * selectable background.
     */
    private boolean isApplyMenuBackgroud = true;

    // 标题是否加粗
    private boolean titleBold = false;


    /**
     * Kept for setTextMenuColor, which resolves color resource ids against it.
     */
    private Context context;

    public CommonToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonToolbar);

        //title
        int titleColor = ta.getColor(R.styleable.CommonToolbar_titleColor, DEFAULT_COLOR_VALUE);
        // getDimension returns pixels; the fallback is 16sp converted to pixels with the current
        // display metrics.
        float titleSize = ta.getDimension(R.styleable.CommonToolbar_titleSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_VALUE, context.getResources().getDisplayMetrics()));

        // TextView.setTextSize(float) expects sp, so the pixel value is divided back by
        // scaledDensity; with scaledDensity 3 the default gives 48px, then 16 again.
        titleSize = titleSize / context.getResources().getDisplayMetrics().scaledDensity;

        titleBold = ta.getBoolean(R.styleable.CommonToolbar_titleBold, false);

        String title = ta.getString(R.styleable.CommonToolbar_titleText);
        int titleVisibility = ta.getInt(R.styleable.CommonToolbar_titleVisible, DEFAULT_TITLE_VISIBLE);

        //Common
        float imageMenuMarginRight = ta.getDimension(R.styleable.CommonToolbar_imageMenuMarginRight, DEFAULT_IMAGE_MENU_MARGIN_RIGHT);


        titleView = new TextView(context);
        Toolbar.LayoutParams titleLp = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.gravity = Gravity.CENTER;
        titleView.setLayoutParams(titleLp);
        titleView.setMaxLines(1);
        titleView.setPadding(0, 0, SizeUtils.dp2px(8), 0);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setId(R.id.common_toolbar_title);
        // The color is applied only when the attribute is present, so the fallback value above
        // never reaches the view and the TextView keeps its own default color.
        if (ta.hasValue(R.styleable.CommonToolbar_titleColor)) {
            titleView.setTextColor(titleColor);
        }
        titleView.setTextSize(titleSize);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if (titleBold) {
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        // Values other than 0, 1 or 2 match no case, and the new TextView keeps its default
        // visible state.
        switch (titleVisibility) {
            case DEFAULT_TITLE_VISIBLE:
                titleView.setVisibility(VISIBLE);
                break;

            case DEFAULT_TITLE_INVISIBLE:
                titleView.setVisibility(INVISIBLE);
                break;

            case DEFAULT_TITLE_GONE:
                titleView.setVisibility(GONE);
                break;
        }

        //Menu
        int imageResId = ta.getResourceId(R.styleable.CommonToolbar_imageMenuSrc, 0);
        int imageResId2 = ta.getResourceId(R.styleable.CommonToolbar_imageMenu2Src, 0);
        String secondTitle = ta.getString(R.styleable.CommonToolbar_textMenuText);
        float textSize = ta.getDimension(R.styleable.CommonToolbar_textMenuTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_VALUE, context.getResources().getDisplayMetrics()));
        // Converted back to sp with scaledDensity, as the title is.
        textSize = textSize / context.getResources().getDisplayMetrics().scaledDensity;
        // Defaults to 0, and a 0 result leaves the text menu's default color untouched.
        int textColor = ta.getColor(R.styleable.CommonToolbar_textMenuTextColor, 0);


        menuLayout = new LinearLayout(context);
        LayoutParams menuLayoutlp = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        menuLayoutlp.gravity = Gravity.RIGHT;
        menuLayout.setOrientation(LinearLayout.HORIZONTAL);
        menuLayout.setLayoutParams(menuLayoutlp);
        // Hidden even when menu attributes are set in XML; only a menu setter or
        // setMenuLayoutVisibility shows it.
        menuLayout.setVisibility(GONE);
        menuLayout.setGravity(Gravity.CENTER_VERTICAL);

        imageMenu = new ImageView(context);
        imageMenu.setScaleType(ImageView.ScaleType.CENTER);
        imageMenu.setPadding(0, 0, UIUtil.dip2px(context, 16), 0);
        // An XML image is loaded here but stays hidden until setImageMenuRes or showIamgeMenu
        // makes it visible.
        imageMenu.setVisibility(GONE);
        imageMenu.setId(R.id.common_toolbar_ivmenu);
        if (imageResId != 0) {
            imageMenu.setImageResource(imageResId);
        }
        menuLayout.addView(imageMenu);

        imageMenu2 = new ImageView(context);
        imageMenu2.setScaleType(ImageView.ScaleType.CENTER);
        imageMenu2.setPadding(0, 0, UIUtil.dip2px(context, 16), 0);
        imageMenu2.setVisibility(GONE);
        imageMenu2.setId(R.id.common_toolbar_ivmenu2);
        if (imageResId2 != 0) {
            imageMenu2.setImageResource(imageResId2);
        }
        menuLayout.addView(imageMenu2);


        Toolbar.LayoutParams textMenuLp = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textMenu = new TextView(context);
        textMenu.setPadding(SizeUtils.dp2px(8), 0, SizeUtils.dp2px(16), 0);
        textMenu.setGravity(Gravity.CENTER);
        textMenu.setLayoutParams(textMenuLp);
        textMenu.setVisibility(GONE);
        textMenu.setId(R.id.common_toolbar_tvmenu);
        if (!TextUtils.isEmpty(secondTitle)) {
            textMenu.setText(secondTitle);
        }
        textMenu.setTextSize(textSize);
        if (textColor != 0) {
            textMenu.setTextColor(textColor);
        }
        menuLayout.addView(textMenu);

        addView(menuLayout);
        //必须为After，否则Menu会在Title前面
        addView(titleView);

        // Recycled only after every attribute has been read; the TypedArray must not be used after
        // this.
        ta.recycle();
    }

    public String getTitleText() {
        // Returns the custom title's text; setTitle here never updates the superclass title.
        return titleView.getText().toString();
    }

    @Override
    public void setTitle(CharSequence title) {
        // titleView is assigned only after super(context, attrs) returns, so a setTitle call made
        // while the superclass constructor runs sees null and is skipped instead of throwing.
        if (titleView != null) {
            setTitleText(title);
        }
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setTitleText(CharSequence text) {
        titleView.setText(text);
    }

    public void setTitleText(@StringRes int resId) {
        titleView.setText(resId);
    }

    /**
     * Size is in sp, the unit TextView.setTextSize(float) uses, matching the constructor's
     * conversion.
     */
    public void setTitleTextSize(float size) {
        titleView.setTextSize(size);
    }

    @Override
    public void setTitleTextColor(@ColorInt int color) {
        // Redirects Toolbar's title color API to the custom title view.
        setTitleColor(color);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleVisible(int visibility) {
        titleView.setVisibility(visibility);
    }

    /**
     * Shows both the row and the first image and returns the image for a click listener; the
     * ripple background is added unless applyMenuBackgroud(false) was called earlier.
     */
    public ImageView setImageMenuRes(int resId) {
        menuLayout.setVisibility(VISIBLE);
        imageMenu.setImageResource(resId);
        if (isApplyMenuBackgroud) {
            imageMenu.setBackgroundResource(R.drawable.selectable_item_background);
        }
        imageMenu.setVisibility(VISIBLE);
        return imageMenu;
    }

    /**
     * Same steps as setImageMenuRes, for the second image, which was added to the row after the
     * first.
     */
    public ImageView setImageMenu2Res(int resId) {
        menuLayout.setVisibility(VISIBLE);
        imageMenu2.setImageResource(resId);
        if (isApplyMenuBackgroud) {
            imageMenu2.setBackgroundResource(R.drawable.selectable_item_background);
        }
        imageMenu2.setVisibility(VISIBLE);
        return imageMenu2;
    }

    /**
     * The row, the item and the text all become visible in one call, with the background set first
     * when enabled.
     */
    public TextView setTextMenuText(@NonNull String text) {
        menuLayout.setVisibility(VISIBLE);
        if (isApplyMenuBackgroud) {
            textMenu.setBackgroundResource(R.drawable.selectable_item_background);
        }
        textMenu.setVisibility(VISIBLE);
        textMenu.setText(text);
        return textMenu;
    }

    /**
     * Takes a color resource id, unlike setTitleColor, which takes a resolved color int.
     */
    public TextView setTextMenuColor(@ColorRes int color) {
        textMenu.setTextColor(ContextCompat.getColor(context, color));
        return textMenu;
    }

    /**
     * Size in sp, as in the constructor.
     */
    public void setTextMenuSize(float size) {
        textMenu.setTextSize(size);
    }

    public void applyMenuBackgroud(boolean isApply) {
        this.isApplyMenuBackgroud = isApply;
    }

    public void setMenuLayoutVisibility(int visibility) {
        menuLayout.setVisibility(visibility);
    }

    /**
     * Shows only the image; while the row is still GONE, setMenuLayoutVisibility(VISIBLE) is also
     * needed for it to appear.
     */
    public void showIamgeMenu() {
        imageMenu.setVisibility(VISIBLE);
    }

    /**
     * Like showIamgeMenu, this leaves the row's visibility unchanged.
     */
    public void showIamgeMenu2() {
        imageMenu2.setVisibility(VISIBLE);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public ImageView getImageMenu() {
        return imageMenu;
    }

    public ImageView getImageMenu2() {
        return imageMenu2;
    }

    public TextView getTextMenu() {
        return textMenu;
    }

    /**
     * Repeats the end ellipsis set in the constructor and adds single-line mode on top of the
     * one-line maximum set there.
     */
    public void setSingleLineMode() {
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine(true);
    }
}
