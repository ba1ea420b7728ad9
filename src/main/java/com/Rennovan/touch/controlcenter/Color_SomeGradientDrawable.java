/*
 * Serializable holder for three color ints and a shape-type int. The package-private constructor
 * sets all four, and each can be read or replaced later through getters and setters. Serializable
 * lets an instance be passed as an Intent or Bundle extra.
 */
package com.Rennovan.touch.controlcenter;

import java.io.Serializable;

public class Color_SomeGradientDrawable implements Serializable {
    int colorone;
    int color_two;
    int color_three;

    public int getShapetype() {
        return shape_type;
    }

    public void setShapetype(int shape_type) {
        this.shape_type = shape_type;
    }

    int shape_type;

    /**
     * Arguments map in order to colorone, color_two, color_three and shape_type.
     */
    Color_SomeGradientDrawable(int color, int color2, int color3, int shapetype) {
        this.colorone = color;
        this.color_two = color2;
        this.color_three = color3;
        this.shape_type = shapetype;
    }

    public int getColorone() {
        return colorone;
    }


    public int getColortwo() {
        return color_two;
    }

    public void setColortwo(int color_two) {
        this.color_two = color_two;
    }

    public int getColorthree() {
        return color_three;
    }

    public void setColorthree(int color_three) {
        this.color_three = color_three;
    }


    public void setColorone(int colorone) {
        this.colorone = colorone;
    }

}
