package veldarix.com.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

public class MainActivityTest extends AppTest
{
    View row(int position)
    {
        return list(main).getAdapter().getView(position, null, list(main));
    }

    @Test
    public void newConversationsAreSavedAndListed()
    {
        addConversation();
        addConversation();

        assertEquals(2, list(main).getAdapter().getCount());
        assertEquals("Contact", text(row(1), R.id.textView));
        assertEquals("(empty)", text(row(1), R.id.textView2));
        assertNotNull(((BitmapDrawable)((ImageView)row(1).findViewById(R.id.imageView)).getDrawable()).getBitmap());
        assertEquals(2, MainActivity.conversationDatabase.get().size());
    }

    @Test
    public void chatComesBackWithItsLastMessage()
    {
        addConversation();
        ConversationActivity chat = openChat(0);
        assertEquals("Contact", text(chat.getWindow().getDecorView(), R.id.userNameTextView));

        send(chat, "hello");
        send(chat, "see you");
        back(chat);

        assertEquals("see you", text(row(0), R.id.textView2));
    }

    @Test
    public void conversationWithAPictureIsHandedToItsChat()
    {
        addConversation();
        main.conversations.get(0).setUserPicture(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        shadowOf(list(main)).performItemClick(0);

        // Android parcels the extras on their way to the chat
        Parcel parcel = Parcel.obtain();
        shadowOf(main).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        assertEquals("Contact", ((Conversation)intent.getSerializableExtra("conversation")).getFriendName());
    }

    @Test
    public void longTapDeletesConversationWithItsMessages()
    {
        addConversation();
        addConversation();
        ConversationActivity chat = openChat(0);
        send(chat, "gone soon");
        back(chat);
        int id = MainActivity.conversationDatabase.get().get(0).id;

        list(main).getOnItemLongClickListener().onItemLongClick(list(main), null, 0, 0);

        assertEquals(1, list(main).getAdapter().getCount());
        assertEquals(1, MainActivity.conversationDatabase.get().size());
        assertTrue(MainActivity.msgDatabase.get(id).isEmpty());
    }

    @Test
    public void restartListsSavedConversationsWithTheirMessages()
    {
        addConversation();
        ConversationActivity chat = openChat(0);
        send(chat, "one");
        send(chat, "two");
        chatController.pause().stop();

        main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("two", text(row(0), R.id.textView2));
        ArrayList<Msg> msgs = main.conversations.get(0).getMessagesArray();
        assertEquals(2, msgs.size());
        assertEquals("one", msgs.get(0).getMessage());
    }
}
