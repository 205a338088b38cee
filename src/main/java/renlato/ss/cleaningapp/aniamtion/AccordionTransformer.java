package renlato.ss.cleaningapp.aniamtion;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages fold like an accordion: each page shrinks in width towards its outer edge as it moves off
 * screen.
 */
public class AccordionTransformer implements ViewPager.PageTransformer {

    /**
     * A page left of centre folds towards its left edge, one right of centre towards its right edge.
     */
    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(position < 0 ? 0 : page.getWidth());
        page.setScaleX(1 - Math.abs(position));
    }
}
