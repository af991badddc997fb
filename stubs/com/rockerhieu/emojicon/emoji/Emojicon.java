/*
 * Stand-in for Emojicon of the emojicon library, which no reachable registry serves: one emoji's text.
 */
package com.rockerhieu.emojicon.emoji;

import java.io.Serializable;

public class Emojicon implements Serializable
{
    private final String emoji;

    public Emojicon(String emoji)
    {
        this.emoji = emoji;
    }

    public String getEmoji()
    {
        return emoji;
    }
}
