package com.jd.ui;

import android.content.Context;
import android.widget.ViewFlipper;

/**
 * Holds a banner's ad web views, one shown at a time.
 */
public class AdViewFlipper extends ViewFlipper {

	public AdViewFlipper(Context context) {
		super(context);
	}
}
