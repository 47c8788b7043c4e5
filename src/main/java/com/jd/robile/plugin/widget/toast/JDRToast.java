/*
 * Builds a short toast whose view is inflated from this library's layout and placed at the bottom
 * centre, raised by a dimension resource. Callers must call show().
 */
package com.jd.robile.plugin.widget.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.robile.plugin.widget.R;

/**
 * 自定义样式的短时提示
 */
public class JDRToast {

    /**
     * 生成短时提示，调用show()显示
     */
    public static Toast makeText(Context context, CharSequence text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // The layout's root must be a TextView, because the cast here requires it.
        TextView view = (TextView) LayoutInflater.from(context).inflate(
                R.layout.com_jd_robile_plugin_widget_jdr_toast, null);
        view.setText(text);
        toast.setView(view);
        // With bottom gravity, the y offset is measured up from the bottom edge.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                context.getResources().getDimensionPixelSize(R.dimen.com_jd_robile_plugin_widget_toast_y_offset));
        return toast;
    }
}
