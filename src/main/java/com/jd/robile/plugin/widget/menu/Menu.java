/*
 * Plain data holder for one popup menu entry; PopMenuAdapter overwrites id with the entry's list
 * index.
 */
package com.jd.robile.plugin.widget.menu;

/**
 * 弹出菜单中的菜单项
 *
 */
public class Menu {
	public long id = 0;

	/**
	 * 菜单标题
	 */
	public String title = null;

	/**
	 * 子标题
	 */
	public String subTitle = null;
	
	/**
	 * 额外标记图标
	 */
	public int image=0;
	
	/**
	 * 额外标记
	 */
	public Object tag=null;
}
