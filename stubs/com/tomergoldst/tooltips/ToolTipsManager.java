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
        Context context = toolTip.getContext();
        ViewGroup root = toolTip.getRootView();
        View anchor = toolTip.getAnchorView();

        TextView textView = new TextView(context);
        textView.setText(toolTip.getMessage());
        textView.setGravity(toolTip.getGravity());
        int background = toolTip.getBackgroundColor();
        textView.setBackgroundColor(background);
        int luminance = (299 * Color.red(background) + 587 * Color.green(background)
                + 114 * Color.blue(background)) / 1000;
        textView.setTextColor(luminance > 128 ? Color.BLACK : Color.WHITE);
        int pad = Math.round(8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);

        int[] anchorLocation = new int[2];
        int[] rootLocation = new int[2];
        anchor.getLocationInWindow(anchorLocation);
        root.getLocationInWindow(rootLocation);
        int x = anchorLocation[0] - rootLocation[0];
        int y = anchorLocation[1] - rootLocation[1] + anchor.getHeight();

        if (root instanceof FrameLayout) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = x;
            lp.topMargin = y;
            root.addView(textView, lp);
        } else if (root instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = x;
            lp.topMargin = y;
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
