/*
 * Lets the user change a conversation's friend name and last-seen text and hands the result back
 * to the screen that started it. The conversation and its list position come in as intent extras
 * "conversation" and "position". Pressing save writes the two fields into the conversation, puts
 * it and the unchanged position into the result intent with RESULT_OK and closes the screen.
 * Nothing is written to the database here, so the caller must store the result.
 */
package veldarix.com.prank;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class EditConversationActivity extends ActionBarActivity
{

    Conversation    conversation;
    int             conversationPosition;
    EditText        contactNameEditText;
    EditText        lastSeenEditText;
    Button          saveChangesButton;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_conversation);

        // Get intent
        Intent intent = getIntent();

        // Extract the conversation and its position from the intent
        conversation = (Conversation)intent.getSerializableExtra("conversation");
        // Defaults to 0 when absent; it is returned untouched so the caller knows which list entry
        // to replace.
        conversationPosition = intent.getIntExtra("position", 0);

        contactNameEditText = (EditText)findViewById(R.id.contactNameEditText);
        lastSeenEditText = (EditText)findViewById(R.id.lastSeenEditText);
        saveChangesButton = (Button)findViewById(R.id.saveChangesButton);

        // The caller must supply the "conversation" extra, since without it conversation is null
        // here.
        contactNameEditText.setText(conversation.getFriendName());
        lastSeenEditText.setText(conversation.getLastSeen());

        saveChangesButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                conversation.setFriendName( contactNameEditText.getText().toString() );
                conversation.setLastSeen( lastSeenEditText.getText().toString() );

                // The edited object goes back under the same extra names it arrived with, so the
                // caller can read the result with the keys it used to send.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("conversation", conversation);
                returnIntent.putExtra("position", conversationPosition);
                setResult(EditConversationActivity.RESULT_OK, returnIntent);
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit_conversation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings)
        {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
