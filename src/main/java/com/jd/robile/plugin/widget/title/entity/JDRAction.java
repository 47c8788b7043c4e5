package com.jd.robile.plugin.widget.title.entity;

import java.io.Serializable;

/**
 *
 * Action entity
 * <p>All of its properties are public.
 */
public class JDRAction implements Serializable {
    /**
     * Serializable with a fixed version id so saved or passed instances stay readable; tag must
     * itself be serializable or writing this object fails.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Item title
     */
    public String menuTitle = null;

    /**
     * Item description
     */
    public String menuDesc = null;

    /**
     * Action to perform
     */
    public String menuAction = null;

    /**
     * Item image
     */
    public String menuImage = null;

    /**
     * Image resource id
     */
    public int imgResId = 0;

    /**
     * Arbitrary attached object
     */
    public Object tag = null;
}
