/*
 * A text view that types out its text one character at a time. animateText stores the text, clears
 * the view and posts a repeating Handler task that shows one more character per tick, waiting
 * mDelay between ticks. The default delay is 500 ms and can be changed with setCharacterDelay.
 */
package com.VelteVia.PictureMatch;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class Typeing_writer extends AppCompatTextView {

    private CharSequence mText;
    private int mIndex;
    private long mDelay = 500; //Default 500ms delay
    private Handler mHandler = new Handler();

    public Typeing_writer(Context context) {
        super(context);
    }

    public Typeing_writer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Runnable characterAdder = new Runnable() {
        @Override
        public void run() {
            // For "Hi", successive ticks show "", "H" and "Hi" while mIndex goes 0, 1, 2, 3.
            // Rescheduling stops once 3 exceeds the length 2, so the full text appears after
            // length+1 ticks.
            setText(mText.subSequence(0, mIndex++));
            if(mIndex <= mText.length()) {
                mHandler.postDelayed(characterAdder, mDelay);
            }
        }
    };

    public void animateText(CharSequence text) {
        mText = text;
        mIndex = 0;

        setText("");
        // Cancels any pending tick from an earlier call, so two animations never interleave.
        mHandler.removeCallbacks(characterAdder);
        mHandler.postDelayed(characterAdder, mDelay);
    }

    public void setCharacterDelay(long m) {
        mDelay = m;
    }

}
