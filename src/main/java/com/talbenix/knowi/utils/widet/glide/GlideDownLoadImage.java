/*
 * A lazily created shared instance offers two Glide loads into an ImageView: loadCircleImage
 * applies RoundTransform with radius -1 to cut a circle, and loadCircleImageRole centre-crops and
 * then rounds the corners by a dp radius converted to pixels. RoundTransform paints the source
 * through a BitmapShader into a new ARGB_8888 bitmap shaped by a rounded rectangle.
 */
package com.talbenix.knowi.utils.widet.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * Glide loads cut to a circle or to rounded corners.
 */
public class GlideDownLoadImage {
    private static GlideDownLoadImage instance;

    public static GlideDownLoadImage getInstance() {
        if (instance == null) {
            instance = new GlideDownLoadImage();
        }
        return instance;
    }

    public void loadCircleImage(String url, ImageView imageView) {
        Context context = imageView.getContext();
        // A negative radius selects circle mode in RoundTransform.
        Glide.with(context).load(url).transform(new RoundTransform(context, -1)).into(imageView);
    }

    /**
     * radius is in dp.
     */
    public void loadCircleImageRole(String url, ImageView imageView, int radius) {
        Context context = imageView.getContext();
        // For example, a radius of 8 dp at density 3 becomes 24 px.
        float px = radius * context.getResources().getDisplayMetrics().density;
        // CenterCrop runs first, so the corners are rounded on the cropped bitmap.
        Glide.with(context).load(url).transform(new CenterCrop(context), new RoundTransform(context, px)).into(imageView);
    }

    /**
     * Rounds the corners by radius pixels; a negative radius cuts the centred square to a circle.
     */
    private static class RoundTransform extends BitmapTransformation {
        private float radius;

        RoundTransform(Context context, float radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            int width = source.getWidth();
            int height = source.getHeight();
            if (radius < 0) {
                // Circle mode keeps a square of the shorter side: a 300x200 source becomes
                // 200x200.
                width = height = Math.min(width, height);
            }
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            // Shifting by half the size difference centres the source: for 300x200 the shift is
            // (-50, 0), so the middle 200 columns show; in corner mode both shifts are 0.
            matrix.setTranslate((width - source.getWidth()) / 2f, (height - source.getHeight()) / 2f);
            shader.setLocalMatrix(matrix);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(shader);
            // The output size comes from the source or its square, not from outWidth and
            // outHeight.
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // A radius of half the side turns the rounded rectangle into a circle, so a side of
            // 200 gives a radius of 100.
            float r = radius < 0 ? width / 2f : radius;
            new Canvas(result).drawRoundRect(new RectF(0, 0, width, height), r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide keys its cache on this id, so the circle and each corner radius are cached
            // apart.
            return "RoundTransform" + radius;
        }
    }
}
