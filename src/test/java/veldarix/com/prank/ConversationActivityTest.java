package veldarix.com.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

public class ConversationActivityTest extends AppTest
{
    ConversationActivity chat;

    @Before
    public void openChat()
    {
        addConversation();
        chat = openChat(0);
    }

    ArrayList<Msg> savedMsgs()
    {
        return MainActivity.msgDatabase.get(MainActivity.conversationDatabase.get().get(0).id);
    }

    int sendIcon()
    {
        return shadowOf(((ImageView)chat.findViewById(R.id.sendButton)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void sentMessageIsListedWithItsTimeAndSaved()
    {
        ((EditText)chat.findViewById(R.id.messageEditText)).setText("hi");
        assertEquals(R.drawable.send, sendIcon());
        chat.findViewById(R.id.sendButton).performClick();
        assertEquals(R.drawable.mic, sendIcon());

        View row = list(chat).getAdapter().getView(0, null, list(chat));
        assertEquals("hi", text(row, R.id.msgTextView));
        assertTrue(text(row, R.id.timeTextView).matches("\\d\\d:\\d\\d"));
        assertEquals("hi", savedMsgs().get(0).getMessage());
    }

    @Test
    public void bubbleChoosesTheNextAuthor()
    {
        send(chat, "from the friend");
        ((EditText)chat.findViewById(R.id.messageEditText)).setText("from me");
        chat.findViewById(R.id.msgAuthorBubble).performClick();
        chat.findViewById(R.id.sendButton).performClick();

        assertEquals(1, savedMsgs().get(0).getType());
        assertEquals(0, savedMsgs().get(1).getType());
    }

    @Test
    public void emojiPanelTypesAndErasesAtTheCursorAndBackHidesIt()
    {
        EditText box = (EditText)chat.findViewById(R.id.messageEditText);
        View panel = chat.findViewById(R.id.emojicons);
        box.setText("ab");
        box.setSelection(1);

        chat.findViewById(R.id.emojiToggleImageView).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The panel's backspace key and grid, inside support-v4's wrapper of the fragment's view
        ViewGroup keys = (ViewGroup)((ViewGroup)((ViewGroup)panel).getChildAt(0)).getChildAt(0);
        GridView grid = (GridView)keys.getChildAt(1);
        grid.performItemClick(null, 0, 0);
        assertEquals("a\uD83D\uDE00b", box.getText().toString());
        keys.getChildAt(0).performClick();
        assertEquals("ab", box.getText().toString());

        chat.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(chat.isFinishing());
    }

    @Test
    public void tappedMessageIsEditedOrDeleted()
    {
        send(chat, "first");
        send(chat, "second");

        shadowOf(list(chat)).performItemClick(0);
        Intent edit = shadowOf(chat).getNextStartedActivityForResult().intent;
        EditMessageActivity editor = Robolectric.buildActivity(EditMessageActivity.class, edit).setup().get();
        ((EditText)editor.findViewById(R.id.msgEditText)).setText("changed");
        ((EditText)editor.findViewById(R.id.timeEditText)).setText("09:30");
        editor.findViewById(R.id.authorSwitch).performClick();
        editor.findViewById(R.id.readStatus2).performClick();
        editor.findViewById(R.id.saveChangesButton).performClick();
        shadowOf(chat).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        Msg msg = savedMsgs().get(0);
        assertEquals("changed", msg.getMessage());
        assertEquals("09:30", msg.getTime());
        assertEquals(0, msg.getType());
        assertEquals(2, msg.getReadStatus());

        shadowOf(list(chat)).performItemClick(1);
        edit = shadowOf(chat).getNextStartedActivityForResult().intent;
        editor = Robolectric.buildActivity(EditMessageActivity.class, edit).setup().get();
        editor.findViewById(R.id.deleteMessageButton).performClick();
        shadowOf(chat).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        assertEquals(1, savedMsgs().size());
    }

    @Test
    public void tappedTitleEditsNameAndLastSeen()
    {
        chat.findViewById(R.id.titleLayout).performClick();
        Intent edit = shadowOf(chat).getNextStartedActivityForResult().intent;
        EditConversationActivity editor = Robolectric.buildActivity(EditConversationActivity.class, edit).setup().get();
        ((EditText)editor.findViewById(R.id.contactNameEditText)).setText("Bob");
        ((EditText)editor.findViewById(R.id.lastSeenEditText)).setText("");
        editor.findViewById(R.id.saveChangesButton).performClick();
        shadowOf(chat).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        assertEquals("Bob", ((TextView)chat.findViewById(R.id.userNameTextView)).getText().toString());
        assertEquals(View.GONE, chat.findViewById(R.id.lastSeenTextView).getVisibility());
        assertEquals("Bob", MainActivity.conversationDatabase.get().get(0).getFriendName());
        assertEquals("", MainActivity.conversationDatabase.get().get(0).getLastSeen());
    }

    @Test
    public void micAndPhoneOpenUnderConstruction()
    {
        chat.findViewById(R.id.sendButton).performClick();
        assertEquals(UnderConstruction.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        // The phone item of the toolbar that holds the chat's title
        Toolbar toolbar = (Toolbar)chat.findViewById(R.id.titleLayout).getParent().getParent();
        toolbar.getMenu().performIdentifierAction(R.id.menuPhone, 0);
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertNotNull(Robolectric.buildActivity(UnderConstruction.class, intent).setup().get());
        assertTrue(savedMsgs().isEmpty());
    }

    @Test
    public void adLoaderHidesOnceTheAdServiceAnswered()
    {
        assertEquals(View.GONE, chat.findViewById(R.id.loader).getVisibility());
    }
}
