/* Stand-in for the tomergoldst Tooltips library: shows a tooltip as a TextView added to the
   tooltip's root ViewGroup, and removes every tooltip it showed on dismissAll().
   The TextView has the tooltip's text on its background colour, in black or white, whichever
   reads better. If the root is a FrameLayout or RelativeLayout, it is placed at the anchor's
   left edge, just below the anchor (the anchor's position relative to the root, taken from
   their window locations); otherwise it is simply added at the end of the root. */
package com.tomergoldst.tooltips;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ToolTipsManager {

    private final List<View> shownViews = new ArrayList<View>();

    public ToolTipsManager() {
    }

    public void show(ToolTip toolTip) {
        ToolTip.Builder tip = toolTip.builder;
        Context context = tip.context;
        ViewGroup root = tip.rootView;
        View anchor = tip.anchorView;

        TextView textView = new TextView(context);
        textView.setText(tip.message);
        textView.setGravity(tip.gravity);
        int background = tip.backgroundColor;
        textView.setBackgroundColor(background);
        int luminance = (299 * Color.red(background) + 587 * Color.green(background)
                + 114 * Color.blue(background)) / 1000;
        textView.setTextColor(luminance > 128 ? Color.BLACK : Color.WHITE);
        int pad = Math.round(8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);

        if (root instanceof FrameLayout || root instanceof RelativeLayout) {
            int[] anchorLocation = new int[2];
            int[] rootLocation = new int[2];
            anchor.getLocationInWindow(anchorLocation);
            root.getLocationInWindow(rootLocation);
            // Both layouts turn margin layout params into their own, keeping the margins.
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = anchorLocation[0] - rootLocation[0];
            lp.topMargin = anchorLocation[1] - rootLocation[1] + anchor.getHeight();
            root.addView(textView, lp);
        } else {
            root.addView(textView);
        }
        shownViews.add(textView);
    }

    public void dismissAll() {
        for (View view : shownViews) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
        shownViews.clear();
    }
}
