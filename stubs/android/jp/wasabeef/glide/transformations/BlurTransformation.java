// Stand-in for glide-transformations' BlurTransformation of the Glide 3 line (not served): shrinks
// the bitmap by `sampling`, then box-blurs it across and down by `radius`.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BlurTransformation extends BitmapTransformation {
    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        super(context);
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int w = Math.max(1, source.getWidth() / sampling), h = Math.max(1, source.getHeight() / sampling);
        int[] px = new int[w * h];
        Bitmap.createScaledBitmap(source, w, h, true).getPixels(px, 0, w, 0, 0, w, h);
        blur(px, w, h, true);
        blur(px, w, h, false);
        // A new bitmap is made here and the pool argument goes unused, while the library takes its
        // output bitmap from Glide's bitmap pool.
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }

    /** One box-blur pass over every row (across) or every column (down), each ARGB channel apart. */
    private void blur(int[] px, int w, int h, boolean across) {
        int len = across ? w : h, lines = across ? h : w, step = across ? 1 : w;
        int[] out = new int[len];
        for (int l = 0; l < lines; l++) {
            int base = across ? l * w : l;
            for (int i = 0; i < len; i++) {
                int lo = Math.max(0, i - radius), hi = Math.min(len - 1, i + radius), c = 0;
                for (int s = 0; s < 32; s += 8) {
                    int sum = 0;
                    for (int k = lo; k <= hi; k++) sum += (px[base + k * step] >>> s) & 0xff;
                    c |= (sum / (hi - lo + 1)) << s;
                }
                out[i] = c;
            }
            for (int i = 0; i < len; i++) px[base + i * step] = out[i];
        }
    }

    @Override
    public String getId() {
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }
}
