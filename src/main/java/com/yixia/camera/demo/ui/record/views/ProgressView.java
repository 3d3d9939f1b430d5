/*
 * Draws recording progress as a bar, giving each MediaPart width in proportion to its d() value.
 * Parts flagged by r use the delete colour. Time beyond maxDuration uses the overflow colour. A
 * marker shows the 3000 point until the summed d() reaches it, and an 8 px cursor blinks at the
 * bar's end. A Handler drives redraws: every 300 ms while attached, and every 50 ms between
 * startAnimating and stopAnimating. Call setMaxDuration before drawing, since every width is
 * scaled by it.
 */
package com.yixia.camera.demo.ui.record.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import util.DensityUtils;

import com.anzhuo.shangxiang.R;
import com.yixia.weibo.sdk.model.MediaObject;
import com.yixia.weibo.sdk.model.MediaObject.MediaPart;

import java.util.Iterator;

/**
 * 进度条
 *
 */
public class ProgressView extends View  {
    private static final int MSG_CURSOR_BLINK = 0;
    private static final int MSG_PROGRESS_ANIMATE = 1;
    private MediaObject mediaObject;
    private Paint progressPaint;
    private Paint cursorPaint;
    private Paint splitPaint;
    private Paint deletePaint;
    private Paint threeSecondPaint;
    private Paint overflowPaint;
    /**
     * Keeps the 50 ms redraw loop alive; stopAnimating clears it.
     */
    private boolean animating;
    private boolean cursorVisible;
    private int maxDuration;
    /**
     * Set on detach so a blink message already being handled does not reschedule.
     */
    private boolean detached;
    /**
     * One dip in pixels, used for part separators and the three-second marker.
     */
    private int splitWidth;

    public ProgressView(Context context) {
        super(context);
        initPaints();
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        progressPaint = new Paint();
        cursorPaint = new Paint();
        splitPaint = new Paint();
        deletePaint = new Paint();
        threeSecondPaint = new Paint();
        overflowPaint = new Paint();

        splitWidth = DensityUtils.dip2px(getContext(), 1f);

        setBackgroundColor(getResources().getColor(R.color.camera_bg));

        progressPaint.setColor(getResources().getColor(R.color.title_background_color));
        progressPaint.setStyle(Style.FILL);

        cursorPaint.setColor(getResources().getColor(R.color.white));
        cursorPaint.setStyle(Style.FILL);

        splitPaint.setColor(getResources().getColor(R.color.camera_progress_split));
        splitPaint.setStyle(Style.FILL);

        deletePaint.setColor(getResources().getColor(R.color.camera_progress_delete));
        deletePaint.setStyle(Style.FILL);

        threeSecondPaint.setColor(getResources().getColor(R.color.camera_progress_three));
        threeSecondPaint.setStyle(Style.FILL);

        overflowPaint.setColor(getResources().getColor(R.color.camera_progress_overflow));
        overflowPaint.setStyle(Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int w = getMeasuredWidth();
        final int h = getMeasuredHeight();
        // x is the right edge drawn so far and duration the summed d() of drawn parts. Both stay 0
        // without data, so the cursor sits at the left.
        int x = 0, duration = 0;
        if (mediaObject != null && mediaObject.p() != null) {
            Iterator<MediaPart> itor = mediaObject.p().iterator();
            boolean hasNext = itor.hasNext();

            // 总时长超出最大时长时，按总时长缩放
            int max = maxDuration;
            // When i() exceeds maxDuration the scale becomes i(). Example: maxDuration 10000, i()
            // 12000, w 600: a part with d() 6000 gets 300 px.
            boolean overflow = mediaObject.i() > maxDuration;
            if (overflow)
                max = mediaObject.i();

            while (hasNext) {
                MediaPart part = itor.next();
                int partEnd, overflowStart, d = part.d();
                // Width is d/max of w, truncated. Example: d 2000, max 10000, w 500 gives 100 px.
                partEnd = x + (int) (1f * d / max * w);

                if (part.r) {
                    // 标示一下要删除某段
                    canvas.drawRect(x, 0, partEnd, h, deletePaint);
                } else {
                    if (overflow) {
                        // 超出部分
                        overflowStart = x + (int) (1f * (maxDuration - duration) / max * w);
                        canvas.drawRect(x, 0, overflowStart, h, progressPaint);
                        partEnd = overflowStart + (int) (1f * (d - (maxDuration - duration)) / max * w);
                        canvas.drawRect(overflowStart, 0, partEnd, h, overflowPaint);
                    } else {
                        canvas.drawRect(x, 0, partEnd, h, progressPaint);
                    }
                }

                hasNext = itor.hasNext();
                // Every part but the last gets a separator over its final splitWidth pixels.
                if (hasNext) {
                    // 画分割
                    canvas.drawRect(partEnd - splitWidth, 0, partEnd, h, splitPaint);
                }
                x = partEnd;
                duration += d;
            }
        }

        // The marker uses maxDuration, not the overflow scale. Example: maxDuration 10000, w 500
        // gives px 150.
        if (duration < 3000) {
            int px = (int) (3000f / maxDuration * w);
            canvas.drawRect(px, 0, px + splitWidth, h, threeSecondPaint);
        }
        // 游标
        if (cursorVisible) {
            // Clamped so the 8 px cursor stays inside the right edge.
            if (x + 8 >= w) {
                x = w - 8;
            }
            canvas.drawRect(x, 0, x + 8, getMeasuredHeight(), cursorPaint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
        // Starts the blink loop, which reschedules itself until detach.
        handler.sendEmptyMessage(MSG_CURSOR_BLINK);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        handler.removeMessages(MSG_CURSOR_BLINK);
    }

    public void setData(MediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    /**
     * Created without a Looper argument, so it uses the constructing thread's Looper.
     */
    private Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case MSG_CURSOR_BLINK:
                    // invalidate only schedules a draw, so that frame sees the toggled
                    // cursorVisible.
                    invalidate();
                    cursorVisible = !cursorVisible;
                    if (!detached)
                        sendEmptyMessageDelayed(MSG_CURSOR_BLINK, 300);
                    break;
                case MSG_PROGRESS_ANIMATE:
                    invalidate();
                    if (animating)
                        sendEmptyMessageDelayed(MSG_PROGRESS_ANIMATE, 50);
                    break;
            }
            super.dispatchMessage(msg);
        }
    };

    public void startAnimating() {
        animating = true;
        handler.sendEmptyMessage(MSG_PROGRESS_ANIMATE);
    }

    public void stopAnimating() {
        // The loop ends when the next pending message sees false, after one last redraw.
        animating = false;
    }
}
