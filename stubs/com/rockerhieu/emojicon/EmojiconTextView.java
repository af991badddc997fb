/*
 * Stand-in for EmojiconTextView of the emojicon library: a TextView in which emoji show as the
 * system's glyphs.
 */
package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiconTextView extends TextView
{
    private int emojiconSize;

    public EmojiconTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setEmojiconSize(int pixels)
    {
        emojiconSize = pixels;
    }
}
