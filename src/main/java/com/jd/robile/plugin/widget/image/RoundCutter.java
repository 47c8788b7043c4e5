/*
 * Cuts a bitmap by delegating to ImageUtil.toRoundBitmap and returns its result unchanged.
 */
package com.jd.robile.plugin.widget.image;

import android.graphics.Bitmap;

import com.jd.robile.frame.util.ImageUtil;

/**
 * 圆角 裁剪器
 */
public class RoundCutter implements Cutter {

	@Override
	public Bitmap cut(Bitmap bitmap) {
		return ImageUtil.toRoundBitmap(bitmap);
	}

}
