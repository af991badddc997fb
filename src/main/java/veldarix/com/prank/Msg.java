package veldarix.com.prank;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Msg implements Serializable
{
    // Types: 0 user text, 1 friend text, 2 user picture, 3 friend picture
    // Read status: 0 one grey tick, 1 two grey ticks, 2 two blue ticks
    public String   message;
    public String   picture;
    public String   time;
    public int      type;
    public int      readStatus;

    public Msg()
    {
        // A new message is sent now
        this.time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    // Getters

    public String getMessage()
    {
        return this.message;
    }

    public String getPicture()
    {
        return this.picture;
    }

    public String getTime()
    {
        return this.time;
    }

    public int getType()
    {
        return this.type;
    }

    public int getReadStatus()
    {
        return this.readStatus;
    }

    // Setters

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setPicture(String picture)
    {
        this.picture = picture;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public void setReadStatus(int readStatus)
    {
        this.readStatus = readStatus;
    }
}
