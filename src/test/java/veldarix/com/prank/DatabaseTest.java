package veldarix.com.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;

public class DatabaseTest extends AppTest
{
    static Msg msg(String message)
    {
        Msg msg = new Msg();
        msg.setMessage(message);
        return msg;
    }

    @Test
    public void conversationsAreInsertedWithTheirMessagesUpdatedAndDeleted()
    {
        ConversationDatabase conversations = MainActivity.conversationDatabase;
        Conversation conversation = new Conversation();
        ArrayList<Msg> msgs = new ArrayList<Msg>();
        msgs.add(msg("hi"));
        conversation.setMessagesArray(msgs);

        conversation.id = (int)conversations.insert(conversation);
        conversations.insert(new Conversation());
        assertEquals(conversation.id + 1, conversations.inserted_id());
        assertEquals("hi", conversations.get().get(0).getLastMessage());

        conversation.setFriendName("Ann");
        conversation.setBackgroundImageUrl("bg.png");
        conversations.update(conversation);
        assertEquals("Ann", conversations.get().get(0).getFriendName());
        assertEquals("bg.png", conversations.get().get(0).getBackgroundImageUrl());
        assertEquals("Contact", conversations.get().get(1).getFriendName());

        assertTrue(conversations.delete(conversation.id));
        assertFalse(conversations.delete(conversation.id));
        assertEquals(1, conversations.get().size());
        conversations.empty();
        assertTrue(conversations.get().isEmpty());
    }

    @Test
    public void messagesAreKeptPerConversation()
    {
        MsgDatabase msgs = MainActivity.msgDatabase;
        msgs.insert(1, msg("one"));
        int id = msgs.inserted_id();
        msgs.insert(1, msg("two"));
        msgs.insert(2, msg("other"));

        msgs.update(id, 1, "changed", "10:00", 1, 2);
        msgs.updatePicture(id, 1, "pic.png");
        Msg changed = msgs.get(1).get(0);
        assertEquals("changed", changed.getMessage());
        assertEquals("10:00", changed.getTime());
        assertEquals(1, changed.getType());
        assertEquals(2, changed.getReadStatus());
        assertEquals("pic.png", changed.getPicture());

        assertTrue(msgs.delete(id));
        assertEquals(1, msgs.get(1).size());
        assertTrue(msgs.deleteConversation(1));
        assertFalse(msgs.deleteConversation(1));
        assertEquals(1, msgs.get(2).size());
        msgs.empty();
        assertTrue(msgs.get(2).isEmpty());
    }
}
