/*
 * Stand-in for EmojiconGridFragment of the emojicon library: only its listener, which the activity
 * implements; the grid itself is in EmojiconsFragment.
 */
package com.rockerhieu.emojicon;

import com.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiconGridFragment
{
    public interface OnEmojiconClickedListener
    {
        void onEmojiconClicked(Emojicon emojicon);
    }
}
