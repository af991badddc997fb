/*
 * Holds one fake chat thread: the contact's name, last-seen text, picture and background URLs, a
 * picture bitmap and the list of messages. It is Serializable so it can travel in intents or be
 * stored; the bitmap is excluded from that and must be set again after deserialization. New
 * instances take their name and last-seen defaults from string resources, so
 * MainActivity.mainContext must already be set before the constructor runs.
 */
package veldarix.com.prank;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;

public class Conversation implements Serializable
{
    // Variables
    public String              friendName;
    public String              lastSeen;
    public String              userPictureUrl;
    public String              backgroundImageUrl;
    /**
     * Transient, so it is null after deserialization; only userPictureUrl survives.
     */
    public transient Bitmap    userPicture;
    /**
     * Not initialized here, so it stays null until setMessagesArray is called; getLastMessage
     * copes with that.
     */
    public ArrayList<Msg>      messagesArray;

    public int id;

    public Conversation()
    {
        this.friendName = MainActivity.mainContext.getString(R.string.contact_name);
        this.lastSeen = MainActivity.mainContext.getString(R.string.last_seen_default);
    }

    // Getters

    public String getFriendName()
    {
        return this.friendName;
    }

    public String getLastSeen()
    {
        return this.lastSeen;
    }

    public String getUserPictureUrl()
    {
        return this.userPictureUrl;
    }

    public String getBackgroundImageUrl()
    {
        return this.backgroundImageUrl;
    }

    public Bitmap getUserPicture()
    {
        return this.userPicture;
    }

    public ArrayList<Msg> getMessagesArray()
    {
        return messagesArray;
    }

    // Setters

    public void setFriendName(String name)
    {
        this.friendName = name;
    }

    public void setLastSeen(String lastSeen)
    {
        this.lastSeen = lastSeen;
    }

    public void setUserPictureUrl(String userPictureUrl)
    {
        this.userPictureUrl = userPictureUrl;
    }

    public void setBackgroundImageUrl(String imageUrl)
    {
        this.backgroundImageUrl = imageUrl;
    }

    public void setUserPicture(Bitmap userPicture)
    {
        this.userPicture = userPicture;
    }

    public void setMessagesArray(ArrayList<Msg> messagesArray)
    {
        this.messagesArray = messagesArray;
    }

    // Extra methods

    public String getLastMessage()
    {
        // "(empty)" is returned for a null list, an empty list, or a last message whose text is
        // null.
        String lastMessage = "(empty)";

        if (this.messagesArray == null) return lastMessage;

        if (this.messagesArray.size() > 0)
        {
            lastMessage = this.messagesArray.get(this.messagesArray.size()-1).getMessage();
            if (lastMessage == null) lastMessage = "(empty)";
        }

        return lastMessage;
    }
}
