/*
 * Contract each row model meets, so the table can bind its flags and report its id on click.
 */
package com.jd.robile.plugin.widget.table;

public interface JDRTableViewItem {

	boolean isClickable();

	void setClickable(boolean clickable);

	boolean isEnable();

	void setEnable(boolean enable);

	int getItemId();
}
