package veldarix.com.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

public class ConversationAdapterTest extends AppTest
{
    static Msg msg(int type, int readStatus)
    {
        Msg msg = new Msg();
        msg.setMessage(type < 2 ? "text" : "");
        msg.setPicture(type < 2 ? null : "missing.png");
        msg.setType(type);
        msg.setReadStatus(readStatus);
        return msg;
    }

    @Test
    public void rowsTakeTheirTypesLayoutCornerAndTicks()
    {
        ArrayList<Msg> msgs = new ArrayList<Msg>();
        msgs.add(msg(0, 2));
        msgs.add(msg(0, 0));
        msgs.add(msg(1, 0));
        msgs.add(msg(3, 0));
        msgs.add(msg(2, 0));
        Conversation conversation = new Conversation();
        conversation.setMessagesArray(msgs);
        MainActivity.conversationDatabase.insert(conversation);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();

        ConversationActivity chat = openChat(0);
        View[] rows = new View[msgs.size()];
        for (int i = 0; i < rows.length; i++)
        {
            rows[i] = list(chat).getAdapter().getView(i, null, list(chat));
        }

        int[] corners = { View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE };
        for (int i = 0; i < rows.length; i++)
        {
            assertEquals("row " + i, corners[i], rows[i].findViewById(R.id.corner).getVisibility());
        }
        assertEquals(R.drawable.v_2_blues, tick(rows[0]));
        assertEquals(R.drawable.v_1_gray, tick(rows[1]));
        assertNull(rows[2].findViewById(R.id.readStatus));
        assertEquals(View.VISIBLE, rows[3].findViewById(R.id.msgPicture).getVisibility());
        assertNull(rows[4].findViewById(R.id.msgTextView));
    }

    static int tick(View row)
    {
        return shadowOf(((ImageView)row.findViewById(R.id.readStatus)).getDrawable()).getCreatedFromResId();
    }
}
