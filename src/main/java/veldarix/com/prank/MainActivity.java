/*
 * Lists the saved conversations read from ConversationDatabase and keeps that list, its adapter
 * and the databases in step. The add button inserts a new conversation and appends it. A tap opens
 * ConversationActivity for a result, passing the conversation and its list position. A long tap
 * removes the conversation from the list and deletes it and its messages from both databases.
 * onCreate sets the static context and database fields, so code reading them relies on it having
 * run.
 */
package veldarix.com.prank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

public class MainActivity extends ActionBarActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
    /**
     * Request code checked in onActivityResult, so only results from ConversationActivity replace
     * a list entry.
     */
    private static final int OPEN_CONVERSATION = 100;

    public static Context               mainContext;
    public static ConversationDatabase  conversationDatabase;
    public static MsgDatabase           msgDatabase;

    ArrayList<Conversation>     conversations;
    MainActivityAdapter         adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The application context, not this activity, is kept in the static field and used for
        // both databases.
        mainContext = getApplicationContext();
        conversationDatabase = ConversationDatabase.getInstance(mainContext);
        msgDatabase = MsgDatabase.getInstance(mainContext);

        // List every saved conversation
        conversations = conversationDatabase.get();
        adapter = new MainActivityAdapter(this, conversations);

        ListView listView = (ListView)findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    // The add button
    public void addConversation(View v)
    {
        Conversation conversation = new Conversation();
        // The id returned by insert is stored on the conversation, because onItemLongClick later
        // deletes by this id; the cast to int drops any higher bits.
        conversation.id = (int)conversationDatabase.insert(conversation);

        conversations.add(conversation);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent(getApplicationContext(), ConversationActivity.class);
        intent.putExtra("conversation", conversations.get(position));
        // The position lets onActivityResult put the returned conversation back in the same slot.
        intent.putExtra("position", position);
        startActivityForResult(intent, OPEN_CONVERSATION);
    }

    // A long tap deletes the conversation with its messages
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The item is taken out of the list first so its id is still at hand for both deletes.
        Conversation conversation = conversations.remove(position);
        conversationDatabase.delete(conversation.id);
        msgDatabase.deleteConversation(conversation.id);

        adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // The conversation comes back with its new messages
        if (requestCode == OPEN_CONVERSATION && resultCode == RESULT_OK)
        {
            Conversation conversation = (Conversation)data.getSerializableExtra("conversation");
            // The returned object replaces the entry at the sent position; without a position
            // extra it falls back to slot 0.
            conversations.set(data.getIntExtra("position", 0), conversation);
            adapter.notifyDataSetChanged();
        }
    }
}
