/*
 * Declares the contract for transforming a loaded bitmap before it is shown; cut returns the
 * bitmap to display.
 */
package com.jd.robile.plugin.widget.image;

import android.graphics.Bitmap;

/**
 * 裁剪器 接口
 */
public interface Cutter {
	
	public Bitmap cut(Bitmap bitmap);

}
