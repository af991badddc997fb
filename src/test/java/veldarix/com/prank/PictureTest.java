package veldarix.com.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

// Contact picture, chat background and picture messages, each from a picked image
public class PictureTest extends AppTest
{
    ConversationActivity chat;

    @Before
    public void openChat()
    {
        addConversation();
        chat = openChat(0);
    }

    // Answers the image picker that the chat opened
    void pick(int width, int height, int orientation) throws Exception
    {
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Gallery.serve(width, height, orientation)));
    }

    static Bitmap saved(String path)
    {
        assertTrue(path, path.contains("PrankApp/") && new File(path).exists());
        return BitmapFactory.decodeFile(path);
    }

    @Test
    public void contactPictureIsCroppedSquareAndShownRound() throws Exception
    {
        chat.findViewById(R.id.userPicture).performClick();
        pick(300, 200, 0);

        Bitmap picture = saved(MainActivity.conversationDatabase.get().get(0).getUserPictureUrl());
        assertEquals(500, picture.getWidth());
        assertEquals(500, picture.getHeight());
        assertNotNull(((ImageView)chat.findViewById(R.id.userPicture)).getDrawable());
    }

    @Test
    public void backgroundIsTurnedAndScaledToWidth1000() throws Exception
    {
        shadowOf(chat).clickMenuItem(R.id.setTheBackground);
        pick(200, 100, 90);

        Bitmap background = saved(MainActivity.conversationDatabase.get().get(0).getBackgroundImageUrl());
        assertEquals(1000, background.getWidth());
        assertEquals(2000, background.getHeight());
        assertNotNull(((ImageView)chat.findViewById(R.id.bg)).getDrawable());
    }

    @Test
    public void pictureMessageIsAddedAsTheChosenAuthor() throws Exception
    {
        chat.findViewById(R.id.cameraImageView).performClick();
        pick(100, 100, 0);
        chat.setNextMessageAuthor(chat.findViewById(R.id.msgAuthorBubble));
        shadowOf(chat).clickMenuItem(R.id.menuAttachment);
        pick(100, 100, 0);

        java.util.ArrayList<Msg> msgs = MainActivity.msgDatabase.get(MainActivity.conversationDatabase.get().get(0).id);
        assertEquals(3, msgs.get(0).getType());
        assertEquals(2, msgs.get(1).getType());
        assertEquals(1000, saved(msgs.get(1).getPicture()).getWidth());

        // Its edit screen hides the text field
        shadowOf(list(chat)).performItemClick(1);
        Intent edit = shadowOf(chat).getNextStartedActivityForResult().intent;
        Activity editor = Robolectric.buildActivity(EditMessageActivity.class, edit).setup().get();
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.messageFieldLayout).getVisibility());
    }
}
