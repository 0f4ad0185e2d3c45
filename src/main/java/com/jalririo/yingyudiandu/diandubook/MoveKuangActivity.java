/*
 * Lets the user drag the point-read boxes of one page over its image, then sends the new places
 * back. Once Glide has set the image, or failed to, showBoxes turns each Pic_part fraction into
 * pixel margins of the ImageView. Each box's touch listener shifts those margins, kept inside the
 * view by clamp. save turns the margins back into fractions in the same Data object, pairing boxes
 * with parts by index.
 */
package com.jalririo.yingyudiandu.diandubook;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.englishreading.bean.NotePicContentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves the point-read boxes of one page. Started with the page image URL ("ossurl") and the page
 * data ("diandudata", NotePicContentBean.Data); each box is drawn over the image at its fractional
 * place and can be dragged. Save returns result 1 with the moved data under "diandudata"; back
 * returns without a result.
 */
public class MoveKuangActivity extends BaseActivity {

    private NotePicContentBean.Data data;
    private RelativeLayout rl_movekuang;
    private ImageView iv_page;
    /**
     * Kept in the same order as data's pic_part list, because save pairs the two by index.
     */
    private final List<TextView> boxes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_kuang);
        data = (NotePicContentBean.Data) getIntent().getSerializableExtra("diandudata");
        String ossurl = getIntent().getStringExtra("ossurl");

        rl_movekuang = findViewById(R.id.rl_movekuang);
        iv_page = findViewById(R.id.iv_movekuang_page);
        findViewById(R.id.iv_movekuang_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_save).setOnClickListener(v -> save());

        Glide.with(this).load(ossurl).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                iv_page.setImageDrawable(resource);
                // Posted to the ImageView's queue, so the view size is read after this callback
                // returns rather than inside it.
                iv_page.post(() -> showBoxes());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // Boxes are still shown when the image fails to load, and their places then rest
                // on whatever size the empty ImageView has.
                iv_page.post(() -> showBoxes());
            }
        });
    }

    /** One box per part, placed and sized by the part's fractions of the image. */
    @SuppressLint("ClickableViewAccessibility")
    private void showBoxes() {
        if (data == null || data.getPic_part() == null) {
            return;
        }
        // This is the pixel size of the view, not of the bitmap; every fraction on this screen is
        // taken against it.
        int w = iv_page.getWidth();
        int h = iv_page.getHeight();
        for (NotePicContentBean.Data.Pic_part part : data.getPic_part()) {
            TextView box = new TextView(this);
            box.setBackgroundResource(R.drawable.mtextview_press);
            // Example: width 0.25 and height 0.1 on an 800 x 600 view give a 200 x 60 box; a
            // fraction that rounds to 0 still gives 1 pixel.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    Math.max(1, (int) (part.getWidth() * w)), Math.max(1, (int) (part.getHeight() * h)));
            lp.leftMargin = (int) (part.getLeft() * w);
            lp.topMargin = (int) (part.getTop() * h);
            box.setOnTouchListener(new View.OnTouchListener() {
                // The last raw screen point this box's own gesture has seen, so each move adds
                // only the change since then.
                float lastX, lastY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            lastX = event.getRawX();
                            lastY = event.getRawY();
                            return true;
                        case MotionEvent.ACTION_MOVE:
                            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) v.getLayoutParams();
                            // Example: margin 700 plus a 20-pixel move, for a 200-wide box on an
                            // 800-wide view, gives min(720, 600) = 600, so the box stops at the
                            // right edge.
                            p.leftMargin = clamp(p.leftMargin + (int) (event.getRawX() - lastX), w - p.width);
                            p.topMargin = clamp(p.topMargin + (int) (event.getRawY() - lastY), h - p.height);
                            v.setLayoutParams(p);
                            lastX = event.getRawX();
                            lastY = event.getRawY();
                            return true;
                        default:
                            return true;
                    }
                }
            });
            rl_movekuang.addView(box, lp);
            boxes.add(box);
        }
    }

    /**
     * Keeps value in 0..max. A negative max, from a box wider than the view, becomes 0, so the box
     * is pinned to the start.
     */
    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, Math.max(0, max)));
    }

    /** Writes the boxes' places back as fractions of the image and returns them. */
    private void save() {
        int w = iv_page.getWidth();
        int h = iv_page.getHeight();
        // With no data or an unmeasured view nothing is rewritten, which also avoids dividing by
        // 0; the data still goes back unchanged.
        if (data != null && w > 0 && h > 0) {
            for (int i = 0; i < boxes.size(); i++) {
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) boxes.get(i).getLayoutParams();
                // Only left and top change, so width and height keep their old fractions. Example:
                // margin 80 on an 800-wide view stores 0.1.
                data.getPic_part().get(i).setLeft((double) p.leftMargin / w);
                data.getPic_part().get(i).setTop((double) p.topMargin / h);
            }
        }
        Intent intent = new Intent();
        intent.putExtra("diandudata", data);
        // Uses result code 1 rather than RESULT_OK (-1), so the caller must test for 1.
        setResult(1, intent);
        finish();
    }
}
