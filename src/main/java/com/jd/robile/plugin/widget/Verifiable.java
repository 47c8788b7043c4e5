/*
 * Contract for form fields that check themselves, report emptiness and notify observers.
 */
package com.jd.robile.plugin.widget;

import java.util.Observer;

/**
 * 数据子元素的表单校验接口
 */
public interface Verifiable{
	public boolean verify();
	public boolean isBlank();
	public void addObserver(Observer observer);
}
