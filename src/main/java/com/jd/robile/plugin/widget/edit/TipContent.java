package com.jd.robile.plugin.widget.edit;

/**
 * 提示内容
 */
public class TipContent {
	/**
	 * 标题id
	 */
	public int titleId;
	/**
	 * 提示图片id
	 */
	public int imgId;
	/**
	 * 描述的描述id
	 */
	public int describeId;
}
