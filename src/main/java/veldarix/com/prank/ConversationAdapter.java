/*
 * Fills a chat-style list from a list of Msg objects, one row per message, using one of four
 * layouts picked by the message type (0 user text, 1 friend text, 2 user picture, 3 friend
 * picture). getView compares each message with the one before it to decide the top gap and whether
 * the bubble corner is shown, so a run of messages from one author looks grouped. It then sets
 * either the picture or the emoji-capable text, the read-status ticks for user text, and the time.
 */
package veldarix.com.prank;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;

public class ConversationAdapter extends ArrayAdapter<Msg>
{
    Context         context;
    ArrayList<Msg>  msgs;

    public ConversationAdapter(Context c, ArrayList<Msg> objects)
    {
        super(c, 0, objects);
        this.context = c;
        this.msgs = objects;
    }

    public Msg getItem(int position)
    {
        return msgs.get(position);
    }

    /**
     * Must match the four layouts inflated in getView, so that the list only hands back a recycled
     * view of the same type and the cast lookups below find their ids.
     */
    public int getViewTypeCount()
    {
        return 4;
    }

    /**
     * The returned type must lie in 0 to 3; any other value leaves v null below when no view is
     * recycled.
     */
    public int getItemViewType( int position )
    {
        return msgs.get(position).getType();
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        Msg msg = this.getItem(position);

        View v = convertView;
        int type = getItemViewType(position);

        // Inflate the view if it doesn't exist
        // Types: 0 user text, 1 friend text, 2 user picture, 3 friend picture
        if (v == null)
        {
            LayoutInflater li = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (type == 0) v = li.inflate(R.layout.conversation_user, parent, false);
            else if (type == 1) v = li.inflate(R.layout.conversation_friend, parent, false);
            else if (type == 2) v = li.inflate(R.layout.conversation_user_picture, parent, false);
            else if (type == 3) v = li.inflate(R.layout.conversation_friend_picture, parent, false);
        }

        // Initialize all the data for this item
        ImageView corner = (ImageView)v.findViewById(R.id.corner);
        // Padding and corner visibility are reset first because a recycled view still carries the
        // previous row's settings.
        v.setPadding(0, 0, 0, 0);
        corner.setVisibility(View.GONE);

        Configuration config = this.context.getResources().getConfiguration();
        // In right-to-left layouts the corner image is swapped: type 0 gets the green left corner
        // and every other type gets the white right corner.
        if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
        {
            corner.setImageResource(msg.getType() == 0 ? R.drawable.green_corner_left : R.drawable.white_corner_right);
        }

        // The first row has no predecessor, so it always opens a group, with a 50 pixel gap and a
        // visible corner.
        if (position == 0)
        {
            v.setPadding(0, 50, 0, 0);
            corner.setVisibility(View.VISIBLE);
        }
        else
        {
            Msg lastMsg = this.getItem(position - 1);

            // Treat pictures like text messages of the same author
            int lastMsgType = lastMsg.getType();
            // Pictures are folded into their author's text type so only a change of author counts:
            // previous 2 and current 0 both become 0, so no gap and no corner, while previous 1
            // and current 0 gives a 10 pixel gap and a corner.
            if (lastMsgType == 2) lastMsgType = 0;
            if (lastMsgType == 3) lastMsgType = 1;

            int currMsgType = msg.getType();
            if (currMsgType == 2) currMsgType = 0;
            if (currMsgType == 3) currMsgType = 1;

            if (currMsgType != lastMsgType){
                v.setPadding(0, 10, 0, 0);
                corner.setVisibility(View.VISIBLE);
            }
        }

        // Set message picture or text
        if (type > 1)
        {
            // Picture rows load the image straight from the file path stored in the message.
            Drawable d = Drawable.createFromPath(msg.getPicture());
            ImageView msgPicture = (ImageView)v.findViewById(R.id.msgPicture);
            msgPicture.setImageDrawable(d);
            msgPicture.setVisibility(View.VISIBLE);
        }
        else
        {
            EmojiconTextView msgTextView = (EmojiconTextView)v.findViewById(R.id.msgTextView);
            // Emoji are drawn at 1.5 times the text size, so 20 pixel text gives 30 pixel emoji.
            msgTextView.setEmojiconSize((int)(msgTextView.getTextSize() * 1.5));
            msgTextView.setText( msg.getMessage() );

            // Set message read status
            if (msg.getType() == 0)
            {
                ImageView readStatus = (ImageView)v.findViewById(R.id.readStatus);

                // Read status 0, 1 and 2 show one gray tick, two gray ticks and two blue ticks;
                // any other value leaves whatever icon the recycled view already had.
                switch (msg.getReadStatus())
                {
                    case 0:
                        readStatus.setImageResource(R.drawable.v_1_gray);
                        break;
                    case 1:
                        readStatus.setImageResource(R.drawable.v_2_gray);
                        break;
                    case 2:
                        readStatus.setImageResource(R.drawable.v_2_blues);
                        break;
                }
            }
        }

        // Set message time
        TextView timeTextView = (TextView)v.findViewById(R.id.timeTextView);
        timeTextView.setText( msg.getTime() );

        // Return the view
        return v;
    }
}
