// Stand-in for the SuperTextView library's SuperButton (com.allen.library, not served by any registry), written from the app's calls.
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** A button whose background is a rounded shape filled with one colour (XML: sShapeSolidColor, sShapeCornersRadius). */
public class SuperButton extends AppCompatButton {
    private final float cornersRadius;

    public SuperButton(Context context) {
        this(context, null);
    }

    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperButton);
        cornersRadius = a.getDimension(R.styleable.SuperButton_sShapeCornersRadius, 0f);
        if (a.hasValue(R.styleable.SuperButton_sShapeSolidColor)) {
            setShapeSolidColor(a.getColor(R.styleable.SuperButton_sShapeSolidColor, 0));
        }
        a.recycle();
    }

    /** Replaces the background with the rounded shape filled with color. */
    public void setShapeSolidColor(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(cornersRadius);
        setBackground(shape);
    }
}
