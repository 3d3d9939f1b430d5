/*
 * Draws a ProgressView onto a recording Canvas and compares the rects it draws, as colour and
 * left/right pixels, with expected colour resources. One test checks how parts are scaled and
 * coloured; the other drives the main looper with idleFor and counts invalidate calls to check
 * when the cursor blinks and when the animation redraws.
 */
package com.yixia.camera.demo.ui.record.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.anzhuo.shangxiang.R;
import com.yixia.weibo.sdk.model.MediaObject;
import com.yixia.weibo.sdk.model.MediaObject.MediaPart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProgressViewTest {
    /**
     * Each test gets a new instance, so each test has its own activity.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Draws the parts (a negative duration is a part marked r) into a 600x10 view; returns "colour:left-right" per rect. */
    List<String> draw(ProgressView view, int... durations) {
        MediaObject media = new MediaObject();
        for (int duration : durations) {
            MediaPart part = new MediaPart(Math.abs(duration));
            // The sign of the duration only carries the deletion mark; the part's length is the
            // absolute value.
            part.r = duration < 0;
            media.p().add(part);
        }
        view.setData(media);
        view.setMaxDuration(15000);
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 10);
        final List<String> rects = new ArrayList<>();
        // Only drawRect is recorded; its top and bottom are dropped and left/right are cut to
        // ints.
        view.draw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                rects.add(paint.getColor() + ":" + (int) left + "-" + (int) right);
            }
        });
        return rects;
    }

    String rect(int color, int left, int right) {
        // Resolves the resource to the same colour int the paint reports, so the strings can
        // match.
        return activity.getResources().getColor(color) + ":" + left + "-" + right;
    }

    @Test
    public void drawsPartsInProportionWithDeleteSplitOverflowAndMarker() {
        // At 600 px for 15000 ms each ms is 0.04 px: 6000 ms fills 0-240, the marked 3000 ms part
        // fills 240-360, and a 1 px split ends at 240.
        List<String> rects = draw(new ProgressView(activity), 6000, -3000);
        assertTrue(rects.contains(rect(R.color.title_background_color, 0, 240)));
        assertTrue(rects.contains(rect(R.color.camera_progress_split, 239, 240)));
        assertTrue(rects.contains(rect(R.color.camera_progress_delete, 240, 360)));
        // Exactly three rects means nothing else is drawn for this recording, not even a cursor,
        // since the view is not attached.
        assertEquals(3, rects.size());

        // 20000 ms is over the maximum, so the scale becomes 600/20000 = 0.03 px per ms: 12000 ms
        // ends at 360 and 15000 ms falls at 450, so the second part is drawn normally up to 450
        // and in the overflow colour from 450 to 600.
        rects = draw(new ProgressView(activity), 12000, 8000);
        assertTrue(rects.contains(rect(R.color.title_background_color, 360, 450)));
        assertTrue(rects.contains(rect(R.color.camera_progress_overflow, 450, 600)));

        // The one-pixel marker sits at 120 px, which is 3000 ms at 0.04 px per ms.
        rects = draw(new ProgressView(activity), 1000);
        assertTrue(rects.contains(rect(R.color.camera_progress_three, 120, 121)));
    }

    @Test
    public void cursorBlinksWhileAttachedAndAnimationRedrawsUntilStopped() {
        final int[] redraws = {0};
        // Counts every invalidate so the test can see when redraws are scheduled.
        ProgressView view = new ProgressView(activity) {
            @Override
            public void invalidate() {
                redraws[0]++;
                super.invalidate();
            }
        };
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        parent.addView(view);
        idleFor(0);
        // Right after attaching, the white cursor is drawn just past the 1000 ms part: 40 px plus
        // 8 px wide.
        assertTrue(draw(view, 1000).contains(rect(R.color.white, 40, 48)));
        idleFor(300);
        // After 300 ms the cursor is hidden, so the joined rects do not contain it.
        assertEquals(-1, String.join(",", draw(view, 1000)).indexOf(rect(R.color.white, 40, 48)));
        parent.removeView(view);
        // Counting starts after detaching; 900 more ms bring no redraw, so the blinking stops once
        // the view is removed.
        int start = redraws[0];
        idleFor(900);
        assertEquals(start, redraws[0]);

        view.startAnimating();
        idleFor(0);
        idleFor(50);
        idleFor(50);
        // One redraw at once and one after each 50 ms step gives three.
        assertEquals(start + 3, redraws[0]);
        view.stopAnimating();
        idleFor(50);
        idleFor(500);
        // After stopAnimating, one more redraw comes within 50 ms and then none in the next 500
        // ms.
        assertEquals(start + 4, redraws[0]);
    }

    void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
