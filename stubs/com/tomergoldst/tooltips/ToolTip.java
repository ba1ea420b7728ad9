/* Stand-in for the tomergoldst Tooltips library: the description of one tooltip (anchor view,
   root ViewGroup it is shown in, text, background colour and text gravity). position, align
   and withArrow are accepted and ignored: ToolTipsManager always shows the tooltip just below
   the anchor, without an arrow. */
package com.tomergoldst.tooltips;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public final class ToolTip {
    /** What the builder was given; ToolTipsManager reads it. */
    final Builder builder;

    private ToolTip(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        final Context context;
        final View anchorView;
        final ViewGroup rootView;
        final String message;
        int backgroundColor = 0xFF424242;
        int gravity;

        public Builder(Context context, View anchorView, ViewGroup rootView, String message, int position) {
            this.context = context;
            this.anchorView = anchorView;
            this.rootView = rootView;
            this.message = message;
        }

        public Builder setAlign(int align) {
            return this;
        }

        /** The last colour set is the one shown. */
        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        /** Gravity of the text inside the tooltip. */
        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder withArrow(boolean withArrow) {
            return this;
        }

        public ToolTip build() {
            return new ToolTip(this);
        }
    }
}
