/*
 * Edits one Msg that arrives in the intent extra "msg" together with its list index in "position",
 * and hands the result back to the caller. The form shows the text, the time, an author switch (on
 * means the user wrote it) and three read-status views, one of which is highlighted. Tapping a
 * read-status view changes the Msg at once, while the text, author and time are written only when
 * save is pressed. Both save and delete finish with RESULT_OK. Save returns "msg" and "position",
 * and delete returns only "position", so the missing "msg" extra is what marks a delete.
 */
package veldarix.com.prank;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

public class EditMessageActivity extends ActionBarActivity implements View.OnClickListener
{
    Msg         msg;
    int         position;
    EditText    msgEditText;
    EditText    timeEditText;
    Switch      authorSwitch;
    Button      saveChangesButton;
    Button      deleteMessageButton;
    View  messageFieldLayout;

    LinearLayout readStatus0;
    LinearLayout readStatus1;
    LinearLayout readStatus2;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_message);

        // Element fetch
        msgEditText = (EditText)findViewById(R.id.msgEditText);
        timeEditText = (EditText)findViewById(R.id.timeEditText);
        authorSwitch = (Switch)findViewById(R.id.authorSwitch);
        saveChangesButton = (Button)findViewById(R.id.saveChangesButton);
        deleteMessageButton = (Button)findViewById(R.id.deleteMessageButton);
        messageFieldLayout = findViewById(R.id.messageFieldLayout);

        readStatus0 = (LinearLayout)findViewById(R.id.readStatus0);
        readStatus1 = (LinearLayout)findViewById(R.id.readStatus1);
        readStatus2 = (LinearLayout)findViewById(R.id.readStatus2);

        this.resetReadStatusButtons();
        readStatus0.setOnClickListener(this);
        readStatus1.setOnClickListener(this);
        readStatus2.setOnClickListener(this);

        // Get intent
        Intent intent = getIntent();

        // Extract the message and its position from the intent
        msg = (Msg)intent.getSerializableExtra("msg");
        // Falls back to index 0 when the caller passes no position.
        position = intent.getIntExtra("position", 0);

        msgEditText.setText(msg.getMessage());
        timeEditText.setText(msg.getTime());

        // An empty text means a picture message, so the text field is hidden.
        if (msg.getMessage().length() == 0)
        {
            messageFieldLayout.setVisibility(View.INVISIBLE);
        }

        // User text (0) or user picture (2)
        if (msg.getType() == 0 || msg.getType() == 2)
        {
            authorSwitch.setChecked(true);
        }

        // Only statuses 0 to 2 get a highlight; any other value leaves all three views cleared by
        // resetReadStatusButtons above.
        switch (msg.getReadStatus())
        {
            case 0:
                readStatus0.setBackgroundColor(getResources().getColor(R.color.primaryColor));
                break;
            case 1:
                readStatus1.setBackgroundColor(getResources().getColor(R.color.primaryColor));
                break;
            case 2:
                readStatus2.setBackgroundColor(getResources().getColor(R.color.primaryColor));
                break;
        }

        saveChangesButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Set up msg data: text types 0/1, picture types 2/3 (user/friend)
                if (msgEditText.getText().toString().length() > 0)
                {
                    msg.setMessage( msgEditText.getText().toString() );
                    // Non-empty text gives a text type, for example "hi" with the switch on gives
                    // 0 and with it off gives 1.
                    msg.setType( (authorSwitch.isChecked() ? 0 : 1) );
                }
                else
                {
                    // Empty text gives a picture type, 2 for the user and 3 for the friend.
                    msg.setType( (authorSwitch.isChecked() ? 2 : 3) );
                }

                // The time is stored as raw text with no format check.
                msg.setTime( timeEditText.getText().toString() );

                // Create return intent with data and finish activity
                Intent returnIntent = new Intent();
                returnIntent.putExtra("msg", msg);
                returnIntent.putExtra("position", position);
                setResult(EditMessageActivity.RESULT_OK, returnIntent);
                finish();
            }
        });

        deleteMessageButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Create return intent with data and finish activity
                Intent returnIntent = new Intent();
                returnIntent.putExtra("position", position);
                setResult(EditMessageActivity.RESULT_OK, returnIntent);
                finish();
            }
        });
    }

    /**
     * View.setBackground exists only from API 16, which the annotation declares.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void resetReadStatusButtons()
    {
        readStatus0.setBackground(null);
        readStatus1.setBackground(null);
        readStatus2.setBackground(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit_message, menu);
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
            // The settings item is consumed without doing anything.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v)
    {
        // Clears every highlight first so only the tapped view stays marked.
        this.resetReadStatusButtons();
        v.setBackgroundColor(getResources().getColor(R.color.primaryColor));

        // The status comes from the view's tag, so the layout tags "0", "1" and "2" must match.
        // Any other tag still highlights the view but leaves msg unchanged.
        String readStatus = v.getTag().toString();
        switch (readStatus)
        {
            case "0":
                msg.setReadStatus( 0 );
                break;
            case "1":
                msg.setReadStatus( 1 );
                break;
            case "2":
                msg.setReadStatus( 2 );
                break;
        }
    }
}
