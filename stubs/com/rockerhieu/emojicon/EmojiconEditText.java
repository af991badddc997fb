/*
 * Stand-in for EmojiconEditText of the emojicon library: an EditText in which emoji show as the
 * system's glyphs.
 */
package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiconEditText extends EditText
{
    public EmojiconEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
