/*
 * Declares the setters a pull-to-refresh loading layout offers, so callers can restyle its labels,
 * indicator drawable and text typeface without knowing the concrete view.
 */
package com.allenex.app.dongaogxpx.widget.pulltorefreshlistview;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * used in PullToRefresh
 */
public interface ILoadingLayout {

	void setLastUpdatedLabel(CharSequence label);

	void setLoadingDrawable(Drawable drawable);

	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);
	
	void setTextTypeface(Typeface tf);

}
