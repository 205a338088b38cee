/*
 * Sets its typeface to whatever AppUtill.getProximaNovaBold returns for the context, once, when a
 * layout inflates the view.
 */
package renlato.ss.cleaningapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import renlato.ss.cleaningapp.util.AppUtill;

/**
 * A TextView drawn in Proxima Nova Bold.
 */
public class TextViewProxiimaNovaBold extends TextView {

    public TextViewProxiimaNovaBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(AppUtill.getProximaNovaBold(context));
    }
}
