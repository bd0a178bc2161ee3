// Stand-in for DanmakuFlameMaster's DanmakuView (library not served): once prepared, each added
// text enters at the right edge on one of three lines and moves left until it has left the view.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.IDanmakuView;

public class DanmakuView extends View implements IDanmakuView {
    private static final int LINES = 3;
    private final List<Item> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean prepared, paused;
    private int nextLine;

    private static class Item {
        String text;
        int color, line;
        float x;
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
    }

    /**
     * Takes no parser or config here, unlike DanmakuFlameMaster's prepare, which receives a parser
     * and a danmaku context; this only marks the view ready.
     */
    @Override
    public void prepare() {
        prepared = true;
        invalidate();
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    /**
     * Takes plain text and a color here, where the library adds a BaseDanmaku item built from its
     * context.
     */
    @Override
    public void addDanmaku(String text, int color) {
        if (!prepared) return;
        Item item = new Item();
        item.text = text;
        item.color = color;
        item.x = getWidth();
        item.line = nextLine++ % LINES;
        items.add(item);
        invalidate();
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
        invalidate();
    }

    @Override
    public void release() {
        prepared = false;
        items.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float lineHeight = paint.getTextSize() * 1.5f;
        for (int i = items.size() - 1; i >= 0; i--) {
            Item item = items.get(i);
            paint.setColor(item.color);
            canvas.drawText(item.text, item.x, lineHeight * (item.line + 1), paint);
            if (!paused) item.x -= 4 * getResources().getDisplayMetrics().density;
            if (item.x + paint.measureText(item.text) < 0) items.remove(i);
        }
        if (!paused && !items.isEmpty()) postInvalidateOnAnimation();
    }
}
