/*
 * Renders a share poster off screen: the view inflates a poster layout into itself, fills it from
 * a PostersMode, then measures, lays out and draws itself into a fixed 1125x1620 bitmap. The
 * constructor's type chooses the block that shows: type 0 shows the live block and status icon and
 * hides the price block, while any other type shows the price block instead. setInfo must follow
 * construction, and createImage must come last, because the bitmap captures whatever the views
 * hold when they are drawn. Nothing here attaches the view to a window, so the explicit measure
 * and layout calls stand in for that.
 */
package com.talbenix.knowi.utils.widet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenix.knowi.R;
import com.talbenix.knowi.model.PostersMode;
import com.zhy.autolayout.AutoRelativeLayout;

public class ShareView extends FrameLayout {
    /**
     * Pixel size of the output bitmap; the exact measure specs in createImage force the whole
     * layout to this size.
     */
    private final int IMAGE_WIDTH = 1125;
    private final int IMAGE_HEIGHT = 1620;
    private Context context;
    private ImageView thumb_img;
    private ImageView xcx_img;
    private TextView live_time;
    private TextView user_name;
    private CircleImageView anchor_iv_head_icon;
    private CircleImageView user_img;
    private TextView focus_on_tv;
    private TextView live_title;
    private ImageView live_stauts;
    /**
     * 0 gives the live poster; other values give the price poster. setInfo fills the prices only
     * when this is 1, so other nonzero values show the price block with its texts unset.
     */
    private int type;
    private TextView price_tv;
    private TextView m_price_tv;


    public ShareView(@NonNull final Context context, int type) {
        super(context);
        this.context = context;
        this.type = type;
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated views as children of this view, and the
        // returned root is this view itself.
        View layout = View.inflate(getContext(), R.layout.layout_share_posters_item, this);
        AutoRelativeLayout autoRelativeLayout = layout.findViewById(R.id.rela);
        AutoRelativeLayout price_rela = layout.findViewById(R.id.price_rela);
        ImageView zwyx_img = layout.findViewById(R.id.zwyx_img);
        thumb_img = layout.findViewById(R.id.thumb_img);
        xcx_img = layout.findViewById(R.id.xcx_img);
        live_time = layout.findViewById(R.id.live_time);
        user_name = layout.findViewById(R.id.user_name);
        live_title = layout.findViewById(R.id.live_title);
        live_stauts = layout.findViewById(R.id.live_stauts);
        anchor_iv_head_icon = layout.findViewById(R.id.anchor_iv_head_icon);
        user_img = layout.findViewById(R.id.user_img);
        focus_on_tv = layout.findViewById(R.id.focus_on_tv);
        if (type == 0) {
            autoRelativeLayout.setVisibility(VISIBLE);
            live_stauts.setVisibility(VISIBLE);
            price_rela.setVisibility(GONE);
            zwyx_img.setVisibility(GONE);
        } else {
            // The price views are looked up only in this branch, so they stay null for type 0;
            // setInfo touches them only when type is 1.
            price_tv = layout.findViewById(R.id.price_tv);
            m_price_tv = layout.findViewById(R.id.m_price_tv);
            live_stauts.setVisibility(GONE);
            autoRelativeLayout.setVisibility(GONE);
            price_rela.setVisibility(VISIBLE);
            zwyx_img.setVisibility(VISIBLE);
        }

    }

    public void setInfo(PostersMode postersMode) {
        if (type == 1) {
            price_tv.setText("¥" + postersMode.getPrice());
            // An empty market price hides the whole market price line instead of showing the label
            // with no value.
            if (postersMode.getMarketPrice().equals("")) {
                m_price_tv.setVisibility(GONE);
            } else {
                m_price_tv.setVisibility(VISIBLE);
                m_price_tv.setText("市场价：" + postersMode.getMarketPrice());
            }
        }
        // Statuses 1, 2 and 3 each pick an icon; any other value leaves whatever image the layout
        // XML gives.
        if (postersMode.getAu_status() == 1) {
            live_stauts.setImageResource(R.drawable.live_live);
        } else if (postersMode.getAu_status() == 2) {
            live_stauts.setImageResource(R.drawable.live_tra_icon);
        } else if (postersMode.getAu_status() == 3) {
            live_stauts.setImageResource(R.drawable.live_back);
        }
        Log.i("TCPlaybackActivity", "anchor_iv_head_icon:" + postersMode.getAu_img());
        Log.i("TCPlaybackActivity", "user_img:" + postersMode.getUser_img());
        Log.i("TCPlaybackActivity", "thumb_img:" + postersMode.getAu_thumb());
        // The images are set directly as bitmaps, so the caller must load them before building the
        // poster; nothing here fetches them.
        thumb_img.setImageBitmap(postersMode.getAu_thumb());
        anchor_iv_head_icon.setImageBitmap(postersMode.getAu_img());
        user_img.setImageBitmap(postersMode.getUser_img());
        xcx_img.setImageBitmap(postersMode.getXcx_img());
        focus_on_tv.setText(postersMode.getAu_name());
        live_time.setText(postersMode.getAu_time());
        // Shows the user name followed by a fixed suffix meaning "'s share".
        user_name.setText(postersMode.getUser_name() + "的分享");
        live_title.setText(postersMode.getAu_title());
    }

    /**
     * 获取页面截图
     */
    public Bitmap createImage() {
        Log.i("TCPlaybackActivity", "createImage");
        // 按指定大小 measure、layout，然后生成Bitmap对象
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(IMAGE_WIDTH, MeasureSpec.EXACTLY);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(IMAGE_HEIGHT, MeasureSpec.EXACTLY);
        // Without a parent window this view is never measured or laid out, so its size would stay
        // 0x0 and draw would paint nothing.
        measure(widthMeasureSpec, heightMeasureSpec);
        layout(0, 0, IMAGE_WIDTH, IMAGE_HEIGHT);

        //调整大小，生成Bitmap
        Bitmap bitmap = Bitmap.createBitmap(IMAGE_WIDTH, IMAGE_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);

        Log.i("TCPlaybackActivity", "createImage" + bitmap);
        return bitmap;
    }
}
