package veldarix.com.prank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

// Starts the app from MainActivity and moves through it as a user does
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
    MainActivity                            main;
    Intent                                  chatIntent;
    ActivityController<ConversationActivity> chatController;

    @Before
    public void startApp() throws Exception
    {
        // The database singletons outlive a test: each test starts on fresh files
        for (Class<?> database : new Class<?>[] { ConversationDatabase.class, MsgDatabase.class })
        {
            Field instance = database.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static ListView list(Activity activity)
    {
        return (ListView)activity.findViewById(R.id.listView);
    }

    static String text(android.view.View parent, int id)
    {
        return ((TextView)parent.findViewById(id)).getText().toString();
    }

    void addConversation()
    {
        main.findViewById(R.id.addButton).performClick();
    }

    // Taps a row of the list and opens the chat that it starts
    ConversationActivity openChat(int position)
    {
        shadowOf(list(main)).performItemClick(position);
        chatIntent = shadowOf(main).getNextStartedActivity();
        chatController = Robolectric.buildActivity(ConversationActivity.class, chatIntent).setup();
        return chatController.get();
    }

    // Presses back on the chat and hands its result to the list
    void back(ConversationActivity chat)
    {
        chat.onBackPressed();
        shadowOf(main).receiveResult(chatIntent, shadowOf(chat).getResultCode(), shadowOf(chat).getResultIntent());
    }

    static void send(ConversationActivity chat, String message)
    {
        ((TextView)chat.findViewById(R.id.messageEditText)).setText(message);
        chat.findViewById(R.id.sendButton).performClick();
    }
}
