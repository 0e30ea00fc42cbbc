package com.pelnetro.smartcampus.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Shows an HTML text (a notice, a news item, a description) in a TextView. Links can be tapped; each picture
 * of an img tag is loaded with Glide and shows, as wide as the text, once it has arrived.
 */
public class HtmlFromUtils {

    public void setTextFromHtml(Activity activity, TextView textView, String html) {
        Html.ImageGetter imageGetter = source -> {
            PictureDrawable picture = new PictureDrawable();
            Glide.with(activity).asBitmap().load(source).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                    if (width <= 0 || width > bitmap.getWidth()) {
                        width = bitmap.getWidth();
                    }
                    picture.picture = new BitmapDrawable(activity.getResources(), bitmap);
                    picture.setBounds(0, 0, width, bitmap.getHeight() * width / bitmap.getWidth());
                    picture.picture.setBounds(picture.getBounds());
                    // the text is laid out again with the picture's size
                    textView.setText(textView.getText());
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
            return picture;
        };
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(HtmlCompat.fromHtml(html == null ? "" : html, HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, null));
    }

    /** The place of one picture in the text: empty until the picture has loaded. */
    private static class PictureDrawable extends Drawable {
        Drawable picture;

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (picture != null) {
                picture.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
