// Stand-in for the KB vertical view pager (no registry serves it): support-v4's ViewPager with its
// pages laid out top to bottom and vertical drags turned into its page changes.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class KBVerticalViewPager extends ViewPager {

    public KBVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // Undo the horizontal slide of each page and move it by its height instead.
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                page.setTranslationX(-position * page.getWidth());
                page.setTranslationY(position * page.getHeight());
            }
        });
    }

    // ViewPager moves its pages only while it scrolls: after a new size or a jump, move them again,
    // or a page keeps the place worked out for the old layout (the next one at the bottom right).
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        onPageScrolled(getCurrentItem(), 0, 0);
    }

    // Swaps the event's x and y (scaled to the other axis), so a vertical drag reads as horizontal.
    private MotionEvent swapXY(MotionEvent event) {
        float width = getWidth(), height = getHeight();
        if (width > 0 && height > 0) {
            event.setLocation(event.getY() / height * width, event.getX() / width * height);
        }
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
        swapXY(event); // children get the event as it came
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(swapXY(event));
    }
}
