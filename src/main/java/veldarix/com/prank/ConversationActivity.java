/*
 * Shows one chat conversation received through the launching intent and lets the user add text and
 * picture messages under either of two authors, edit or delete messages, and change the contact's
 * name, last-seen text, avatar and background. Pickers and editors are started with
 * startActivityForResult under a request code, and onActivityResult applies each result to msgs,
 * the adapter and the conversation. It then writes through to the static databases held by
 * MainActivity. onPause and onStop also persist the messages, and a back press hands the
 * conversation and its list position back to the caller.
 */
package veldarix.com.prank;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ConversationActivity extends ActionBarActivity implements AdapterView.OnItemClickListener, EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {

    /**
     * Request codes passed to startActivityForResult; onActivityResult branches on them, so each
     * must stay distinct.
     */
    private static final int EDIT_MSG =100;
    private static final int SELECT_PHOTO =200;
    private static final int EDIT_TITLE =300;
    private static final int SELECT_BACKGROUND =400;
    private static final int ADD_PIC_MSG =500;

    /**
     * Created only when the "advs" preference is 1; otherwise it stays null.
     */
    private InterstitialAd interstitial;

    TextView lastSeenTextView, userNameTextView;
    EmojiconEditText messageEditText;
    ListView listView;
    ImageView sendButton, userPicture, msgAuthorBubble, cameraImageView;
    LinearLayout titleLayout;
    /**
     * Backing list of the adapter, so every add or remove here is followed by notifyDataSetChanged
     * to refresh the rows.
     */
    ArrayList<Msg> msgs;
    ConversationAdapter adapter;
    Conversation conversation;
    /**
     * Index of this conversation in the caller's list; it is passed to the title editor and
     * returned unchanged on exit so the caller knows which entry to replace.
     */
    int conversationPosition;
    /**
     * Cached device configuration whose layout direction picks mirrored drawables for
     * right-to-left locales.
     */
    Configuration config;
    ImageView emojiToggleImageView;
    FrameLayout emojicons;

    /**
     * Static, so every new instance replaces the values in onCreate.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    boolean isKeyBoardVisible=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_conversation);

        SharedPreferences sharedpreferences;
        sharedpreferences = getSharedPreferences("prank", Context.MODE_PRIVATE);

        // Defaults to 1 when the preference was never written, so ads are requested unless another
        // value was stored.
        int advs = sharedpreferences.getInt("advs",1);

        if(advs==1){
            // Overlay shown while the ad loads; both listener callbacks hide it, so it is removed
            // whether the ad arrives or fails.
            final RelativeLayout loader= (RelativeLayout) findViewById(R.id.loader);
            loader.setVisibility(View.VISIBLE);

            interstitial = new InterstitialAd(getApplicationContext());
            interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
            AdRequest adRequest = new AdRequest.Builder()
                   .build();
            interstitial.loadAd(adRequest);

            interstitial.setAdListener(new AdListener() {
                                           @Override
                                           public void onAdLoaded() {
                                               // Shows the ad only if it reports itself loaded.
                                               if (interstitial.isLoaded()) {
                                                   interstitial.show();
                                               }
                                               loader.setVisibility(View.GONE);
                                           }

                                           @Override
                                           public void onAdFailedToLoad(int errorCode) {
                                               super.onAdFailedToLoad(errorCode);
                                               loader.setVisibility(View.GONE);
                                           }
                                       }
            );
        }

        ImageView inputCorner=(ImageView) findViewById(R.id.inputCorner);

        config = getResources().getConfiguration();
        // Right-to-left layouts swap in the mirrored corner image beside the input field.
        if(config.getLayoutDirection()==LinearLayout.LAYOUT_DIRECTION_RTL){
            inputCorner.setImageResource(R.drawable.white_corner_left);
        }

        analytics = GoogleAnalytics.getInstance(this);

        // Hits are batched locally and sent at the interval set in the integer resource.
        analytics.setLocalDispatchPeriod(getResources().getInteger(R.integer.ga_dispatchPeriod));
        tracker = analytics.newTracker("YOUR_TRACKING_ID");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        tracker.setScreenName("Android Conversation Screen");
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("UX")
                .setAction("click")
                .setLabel("submit")
                .build());

        Intent intent = getIntent();
        // The conversation arrives serialized in the intent. Changes made here reach the caller
        // only through the result intent built in onBackPressed and through the database writes.
        conversation=(Conversation)intent.getSerializableExtra("conversation");
        // Falls back to 0 when the caller sent no position.
        conversationPosition = intent.getIntExtra("position",0);

        ActionBar actionBar = getSupportActionBar();
        // Inflated with no parent, so its size comes from the MATCH_PARENT layout params given
        // when it is set as the custom view.
        View mActionBarView = getLayoutInflater().inflate(R.layout.conversation_action_bar, null);

        mActionBarView.setPadding(0,0,0,0);

        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

        actionBar.setCustomView(mActionBarView, layoutParams);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowTitleEnabled(false);

        // The custom view's parent is cast to Toolbar, and its insets are zeroed so the custom bar
        // reaches both edges.
        Toolbar parent =(Toolbar) mActionBarView.getParent();
        parent.setContentInsetsAbsolute(0,0);

        emojicons = (FrameLayout)findViewById(R.id.emojicons);

        // The emoji fragment is attached once and then hidden; toggleEmojiKeyboard only changes
        // the container's visibility.
        setEmojiconFragment(false);

        emojicons.setVisibility(View.GONE);

        ImageView backArrow = (ImageView) mActionBarView.findViewById(R.id.backArrow);
        if(config.getLayoutDirection()== LinearLayout.LAYOUT_DIRECTION_RTL){
            backArrow.setImageResource(R.drawable.back_arrow_right);
        }

        messageEditText = (EmojiconEditText) findViewById(R.id.messageEditText);
        sendButton = (ImageView) findViewById(R.id.sendButton);
        titleLayout = (LinearLayout) findViewById(R.id.titleLayout);
        userNameTextView = (TextView) findViewById(R.id.userNameTextView);
        lastSeenTextView = (TextView) findViewById(R.id.lastSeenTextView);
        listView = (ListView) findViewById(R.id.listView);
        emojiToggleImageView= (ImageView) findViewById(R.id.emojiToggleImageView);
        msgAuthorBubble= (ImageView) findViewById(R.id.msgAuthorBubble);
        cameraImageView = (ImageView) findViewById(R.id.cameraImageView);

        if(config.getLayoutDirection()== LinearLayout.LAYOUT_DIRECTION_RTL){
            msgAuthorBubble.setImageResource(R.drawable.white_bubble_right);
        }

        userNameTextView.setText(conversation.getFriendName());
        lastSeenTextView.setText(conversation.getLastSeen());

        // An empty last-seen text hides that line. getLastSeen must not return null, or length()
        // throws.
        if(conversation.getLastSeen().length()==0){
            lastSeenTextView.setVisibility(View.GONE);
        }else{
            lastSeenTextView.setVisibility(View.VISIBLE);
        }

        // Tapping the text field closes the emoji panel so it and the soft keyboard are not both
        // open.
        messageEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emojicons.setVisibility(View.GONE);
            }
        });

        // Switches between send mode (send icon, author bubble shown, camera hidden) and mic mode.
        // beforeTextChanged sees the old text and onTextChanged the new, and the later call wins.
        // Example: deleting the only character gives length 1 before (send mode), then length 0
        // after, which switches to mic mode.
        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(s.length()>0){
                    sendButton.setImageResource(R.drawable.send);
                    msgAuthorBubble.setVisibility(View.VISIBLE);
                    cameraImageView.setVisibility(View.GONE);
                }else{
                    sendButton.setImageResource(R.drawable.mic);
                    msgAuthorBubble.setVisibility(View.GONE);
                    cameraImageView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0){
                    sendButton.setImageResource(R.drawable.send);
                    msgAuthorBubble.setVisibility(View.VISIBLE);
                    cameraImageView.setVisibility(View.GONE);
                }else{
                    sendButton.setImageResource(R.drawable.mic);
                    msgAuthorBubble.setVisibility(View.GONE);
                    cameraImageView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        // Non-empty text becomes a message whose type is nextMessageAuthor (0 or 1). The message
        // is appended and all messages are persisted before the field is cleared. Clearing fires
        // the watcher, which turns the button back to the mic. With empty text the button acts as
        // the mic and opens the under-construction screen.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(messageEditText.getText().toString().length()>0) {
                    Msg msg = new Msg();
                    msg.setMessage(messageEditText.getText().toString());
                    msg.setType(nextMessageAuthor);
                    msgs.add(msg);
                    adapter.notifyDataSetChanged();
                    updateConversationMessagesSQL();
                    messageEditText.setText("");
                }else{
                    showUnderConstruction(null);
                }
            }
        });

        // The background is loaded straight from the stored file path. If the file cannot be
        // decoded, createFromPath yields null and the view shows nothing.
        if(conversation.getBackgroundImageUrl()!=null) {
            Drawable d = Drawable.createFromPath(conversation.getBackgroundImageUrl());
            ImageView bgView = (ImageView) findViewById(R.id.bg);
            bgView.setImageDrawable(d);
        }else{

            Log.d("ConversationActivity","no saved background");
        }



        Bitmap bitmap;
        userPicture = (ImageView) findViewById(R.id.userPicture);

        // Uses the saved picture when its file exists and the bundled avatar otherwise. A saved
        // picture is center-cropped to a square first.
        if(conversation.getUserPictureUrl()!=null) {

            File imgFile = new  File(conversation.getUserPictureUrl());

            if(imgFile.exists())
            {
                bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

                //make a square
                if(bitmap.getWidth()>bitmap.getHeight()){

                   // Example: 800x600 gives leftPosition (800-600)/2 = 100, so a 600x600 square is
                   // cut starting at x=100.
                   int leftPosition= (bitmap.getWidth()-bitmap.getHeight())/2;
                    bitmap = bitmap.createBitmap(bitmap, leftPosition,0, bitmap.getHeight(), bitmap.getHeight());

                }else if(bitmap.getWidth()<bitmap.getHeight()){
                    // Example: 600x800 gives topPosition 100, so a 600x600 square is cut starting
                    // at y=100.
                    int topPosition= (bitmap.getHeight()-bitmap.getWidth())/2;
                    bitmap = bitmap.createBitmap(bitmap, 0, topPosition, bitmap.getWidth(), bitmap.getWidth());

                }

            }else {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.avatar);
            }
        }else {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.avatar);
        }

        // The corner radius passed is the full side length of the square image.
        Bitmap roundedBitmap = ImageHelper.getRoundedCornerBitmap(bitmap,bitmap.getWidth());

        userPicture.setImageBitmap(roundedBitmap);
        // Tapping the avatar opens the image picker; the choice returns under SELECT_PHOTO.
        userPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, SELECT_PHOTO);
            }
        });



        // Tapping the title opens the conversation editor with the conversation and its position;
        // the edited copy returns under EDIT_TITLE.
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), EditConversationActivity.class);
                intent.putExtra("conversation", conversation);
                intent.putExtra("position", conversationPosition);
                startActivityForResult(intent, EDIT_TITLE);
            }
        });

        listView.setDivider(null);
        listView.setOnItemClickListener(ConversationActivity.this);
        // Starts empty and takes the stored messages when present, then gives the list back to the
        // conversation. This way the conversation holds a non-null messages array for later
        // writes.
        msgs = new ArrayList<Msg>();

        if(conversation.getMessagesArray()!=null){
            msgs = conversation.getMessagesArray();
        }
        conversation.setMessagesArray(msgs);

        adapter = new ConversationAdapter(
                getApplicationContext(),
                msgs
        );

        listView.setAdapter(adapter);
    }


    /**
     * Deletes every stored message for this conversation id, then reinserts the messages in list
     * order, so stored order always follows the array. It reads from the conversation's messages
     * array rather than msgs, so that array must be current when it runs. Called after each change
     * and from onPause and onStop.
     */
    public void updateConversationMessagesSQL(){

        MainActivity.msgDatabase.deleteConversation(conversation.id);

        if(conversation.getMessagesArray()!=null) {

            for(int i=0;i<conversation.getMessagesArray().size();i++){

                Msg msg = conversation.getMessagesArray().get(i);
                MainActivity.msgDatabase.insert(conversation.id,msg);
            }
        }
    }



    /**
     * Writes the conversation's own fields, such as name and last-seen text, to its table.
     */
    public void updateConversationSQL(){

        MainActivity.conversationDatabase.update(conversation);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_conversation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handled items return true; anything else is passed to the superclass.
        boolean returnValue = true;

        int id = item.getItemId();

        switch(id){
            case R.id.menuPhone:
                showUnderConstruction(null);
                break;
            case R.id.menuAttachment:
                addPictureMsg(null);
                break;
            case R.id.setTheBackground:

                setTheBackground();

                break;
            case R.id.setProfilePicture:
                // Opens the same picker as tapping the avatar, with the result handled under
                // SELECT_PHOTO.
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, SELECT_PHOTO);
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);

        }

        return returnValue;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The tapped row's message and its index go to the editor, so onActivityResult can put the
        // edited message back at the same place.
        Msg msg = msgs.get(position);

        Intent intent = new Intent(getApplicationContext(),EditMessageActivity.class);
        intent.putExtra("msg",msg);
        intent.putExtra("position",position);
        startActivityForResult(intent, EDIT_MSG);
    }

    /**
     * Writes the bitmap as PNG, where the quality argument is ignored because the format is
     * lossless. Failures are printed rather than thrown, so callers go on to store the path even
     * if nothing was written. The finally block closes the stream whenever it was opened.
     */
    public void saveUserPicture(Bitmap finalBitmap,File file){


        FileOutputStream out = null;

        try {
            out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try{
                if (out != null) {
                    out.close();
                }
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps an EXIF orientation tag to clockwise degrees; every other tag value, including normal
     * and mirrored ones, gives 0.
     */
    private static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) { return 90; }
        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {  return 180; }
        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {  return 270; }
        return 0;
    }

    /**
     * Resolves a content URI to a file path by reading the DATA column of the first row of a
     * managed query.
     */
    public String getPath(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Reads the media store's ORIENTATION column for the picked image. It returns -1 unless the
     * query yields exactly one row. Callers rotate only when the value is above 0, so -1 and 0
     * both leave the image as decoded.
     */
    public static int getOrientation(Context context, Uri photoUri) {
        Cursor cursor = context.getContentResolver().query(photoUri,
                new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);

        if (cursor.getCount() != 1) {
            return -1;
        }

        cursor.moveToFirst();
        return cursor.getInt(0);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The editor returns the row's position and, for an edit, the new message. The old entry
        // is always removed and the new one is inserted at the same index, so a result without
        // "msg" deletes the row. Example: editing row 2 replaces it in place, while deleting it
        // shifts later rows up by one.
        if(requestCode==EDIT_MSG){

            if (resultCode == RESULT_OK) {

                int position = data.getIntExtra("position",0);

                msgs.remove(position);

                if(data.hasExtra("msg")) {

                    Msg newMsg = (Msg) data.getSerializableExtra("msg");
                    msgs.add(position, newMsg);

                }

               adapter.notifyDataSetChanged();
               updateConversationMessagesSQL();

            }
        }else if(requestCode==SELECT_PHOTO){

            if (resultCode == RESULT_OK) {

                // Decodes the picked image, rotates it upright, center-crops it to a square and
                // scales it to 500x500. It then saves it as a file, records the path on the
                // conversation and shows it rounded.
                Uri selectedImage = data.getData();
                InputStream imageStream = null;
                try {
                    imageStream = getContentResolver().openInputStream(selectedImage);

                    Bitmap yourSelectedImage = BitmapFactory.decodeStream(imageStream);

                    int rotate = getOrientation(getApplicationContext(),selectedImage);

                    if (rotate > 0) {

                        android.graphics.Matrix matrix = new android.graphics.Matrix();
                        matrix.postRotate(rotate);
                        // The rotation is applied through a matrix with filtering on, which swaps
                        // width and height for 90 and 270 degrees before the square crop.
                        yourSelectedImage = Bitmap.createBitmap(yourSelectedImage, 0, 0, yourSelectedImage.getWidth(), yourSelectedImage.getHeight(), matrix, true);
                    }

                    //make a square
                    if(yourSelectedImage.getWidth()>yourSelectedImage.getHeight()){

                        int leftPosition= (yourSelectedImage.getWidth()-yourSelectedImage.getHeight())/2;
                        yourSelectedImage = yourSelectedImage.createBitmap(yourSelectedImage, leftPosition,0, yourSelectedImage.getHeight(), yourSelectedImage.getHeight());

                    }else if(yourSelectedImage.getWidth()<yourSelectedImage.getHeight()){
                        int topPosition= (yourSelectedImage.getHeight()-yourSelectedImage.getWidth())/2;
                        yourSelectedImage = yourSelectedImage.createBitmap(yourSelectedImage, 0, topPosition, yourSelectedImage.getWidth(), yourSelectedImage.getWidth());

                    }

                    // Every avatar is stored at 500x500, scaled without filtering.
                    int frameWidth = 500;

                    yourSelectedImage = Bitmap.createScaledBitmap(yourSelectedImage, frameWidth, frameWidth, false);

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                    yourSelectedImage.compress(Bitmap.CompressFormat.JPEG, 40, bytes);

                    // Saved pictures go into a PrankApp folder on external storage, created with
                    // any missing parents on first use.
                    File wallpaperDirectory = new File(
                            Environment.getExternalStorageDirectory(), "PrankApp");

                    if (!wallpaperDirectory.exists()) {
                        wallpaperDirectory.mkdirs();
                    }

                    // The file name is built from the bitmap's generation id and ends in .png to
                    // match the format saveUserPicture writes.
                    String fileName = "PrankApp/prankapp_"+yourSelectedImage.getGenerationId()+".png" ;

                    File file = new File(Environment.getExternalStorageDirectory(),fileName );

                    saveUserPicture(yourSelectedImage,file);

                    // The path is stored and the conversation row updated right away, so the new
                    // avatar persists even if the screen is left without a back press.
                    conversation.setUserPictureUrl(file.getPath());
                    MainActivity.conversationDatabase.update(conversation);

                    int roundRadious = yourSelectedImage.getWidth();
                    Bitmap roundedBitmap = ImageHelper.getRoundedCornerBitmap(yourSelectedImage,roundRadious);

                    userPicture.setImageBitmap(roundedBitmap);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

        }else if(requestCode==EDIT_TITLE){
            if (resultCode == RESULT_OK) {

                // The editor returns a whole edited conversation; the header is refreshed using
                // the same empty-last-seen rule as onCreate.
                Conversation tempConversation = (Conversation)data.getSerializableExtra("conversation");
                int position = data.getIntExtra("position",0);

                userNameTextView.setText(tempConversation.getFriendName());
                lastSeenTextView.setText(tempConversation.getLastSeen());

                if(tempConversation.getLastSeen().length()==0){
                    lastSeenTextView.setVisibility(View.GONE);
                }else{
                    lastSeenTextView.setVisibility(View.VISIBLE);
                }


                // From here on, saves and the result built in onBackPressed use the edited object
                // in place of the one received at start.
                conversation = tempConversation;

                updateConversationSQL();

            }
        }else if(requestCode==SELECT_BACKGROUND){

            if (resultCode == RESULT_OK) {

                Uri selectedImage = data.getData();
                InputStream imageStream = null;
                try {

                    imageStream = getContentResolver().openInputStream(selectedImage);

                    Bitmap yourSelectedImage = BitmapFactory.decodeStream(imageStream);

                    int rotate = getOrientation(getApplicationContext(),selectedImage);

                    if (rotate > 0) {

                        android.graphics.Matrix matrix = new android.graphics.Matrix();
                        matrix.postRotate(rotate);
                        yourSelectedImage = Bitmap.createBitmap(yourSelectedImage, 0, 0, yourSelectedImage.getWidth(), yourSelectedImage.getHeight(), matrix, true);

                    }

                    // The background is scaled to 1000 pixels wide, and the height is divided by
                    // the same ratio to keep the aspect. Example: 3000x2000 gives ratio 3.0 and
                    // height 666 after truncation. A 500x400 image gives ratio 0.5 and is enlarged
                    // to 1000x800.
                    int newHeight;

                    int newWidth=1000;

                    double ratio = yourSelectedImage.getWidth()*1.0/newWidth *1.0;
                    newHeight=(int) (yourSelectedImage.getHeight()*1.0 / ratio);

                    yourSelectedImage = Bitmap.createScaledBitmap(yourSelectedImage, newWidth, newHeight, false);

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                    yourSelectedImage.compress(Bitmap.CompressFormat.JPEG, 40, bytes);

                    File wallpaperDirectory = new File(
                            Environment.getExternalStorageDirectory(), "PrankApp");

                    if (!wallpaperDirectory.exists()) {
                        wallpaperDirectory.mkdirs();
                    }

                    String fileName = "PrankApp/prankapp_"+yourSelectedImage.getGenerationId()+".png" ;

                    File file = new File(Environment.getExternalStorageDirectory(),fileName );

                    saveUserPicture(yourSelectedImage,file);

                    conversation.setBackgroundImageUrl(file.getPath());

                    MainActivity.conversationDatabase.update(conversation);

                    // The background is shown from the saved file, the same path just stored on
                    // the conversation.
                    Drawable d = Drawable.createFromPath(file.getPath());
                    ImageView bgView= (ImageView) findViewById(R.id.bg);
                    bgView.setImageDrawable(d);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }






            }




        }else if(requestCode==ADD_PIC_MSG) {

                // A picked picture becomes a message. It is rotated and scaled to 1000 pixels wide
                // like the background, saved, and appended with empty text and the file path as
                // its picture.
                if (resultCode == RESULT_OK) {

                    Uri selectedImage = data.getData();
                    InputStream imageStream = null;
                    try {
                        imageStream = getContentResolver().openInputStream(selectedImage);

                        Bitmap yourSelectedImage = BitmapFactory.decodeStream(imageStream);

                        int rotate = getOrientation(getApplicationContext(), selectedImage);

                        if (rotate > 0) {

                            android.graphics.Matrix matrix = new android.graphics.Matrix();
                            matrix.postRotate(rotate);
                            yourSelectedImage = Bitmap.createBitmap(yourSelectedImage, 0, 0, yourSelectedImage.getWidth(), yourSelectedImage.getHeight(), matrix, true);

                        }

                        int newHeight;

                        int newWidth = 1000;

                        double ratio = yourSelectedImage.getWidth() * 1.0 / newWidth * 1.0;
                        newHeight = (int) (yourSelectedImage.getHeight() * 1.0 / ratio);

                        yourSelectedImage = Bitmap.createScaledBitmap(yourSelectedImage, newWidth, newHeight, false);

                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                        yourSelectedImage.compress(Bitmap.CompressFormat.JPEG, 40, bytes);

                        File wallpaperDirectory = new File(
                                Environment.getExternalStorageDirectory(), "PrankApp");

                        if (!wallpaperDirectory.exists()) {
                            wallpaperDirectory.mkdirs();
                        }

                        String fileName = "PrankApp/prankapp_" + yourSelectedImage.getGenerationId() + ".png";

                        File file = new File(Environment.getExternalStorageDirectory(), fileName);

                        saveUserPicture(yourSelectedImage, file);

                        Msg msg = new Msg();

                        msg.setMessage("");
                        msg.setPicture(file.getPath());

                        // Picture messages use types 2 and 3, paired with the text types 0 and 1:
                        // author 0 gives type 2 and author 1 gives type 3.
                        if (nextMessageAuthor == 0) {
                            msg.setType(2);
                        } else {
                            msg.setType(3);
                        }

                        msgs.add(msg);
                        adapter.notifyDataSetChanged();
                        updateConversationMessagesSQL();

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }


                }
            }
    }


    @Override
    public void onBackPressed() {

        // Drops focus from the text field before deciding what the back press does.
        messageEditText.clearFocus();

         // A back press first closes an open emoji panel and restores the smiley icon; only a
         // later press leaves the screen.
         if(emojicons.getVisibility()==View.VISIBLE){

             emojicons.setVisibility(View.GONE);
             emojiToggleImageView.setImageResource(R.drawable.smiley);

         }else {

             // The current list is set on the conversation, and the conversation is returned with
             // its original position so the caller can replace its entry.
             conversation.setMessagesArray(msgs);

             Intent returnIntent = new Intent();
             returnIntent.putExtra("conversation", conversation);
             returnIntent.putExtra("position", conversationPosition);

             setResult(RESULT_OK, returnIntent);

             finish();
         }


    }


    @Override
    protected void onStop() {

        // onPause runs before onStop, so leaving the screen rewrites the messages twice, each time
        // after syncing the array from msgs.
        conversation.setMessagesArray(msgs);
        updateConversationMessagesSQL();

        super.onStop();
    }

    @Override
    protected void onPause() {

        conversation.setMessagesArray(msgs);
        updateConversationMessagesSQL();

        super.onPause();
    }

    /**
     * The View parameter fits the signature Android requires for onClick handlers declared in
     * layouts; code here calls it with null.
     */
    public void showUnderConstruction(View v){
        Intent intent = new Intent(getApplicationContext(),UnderConstruction.class);
        startActivity(intent);
    }

    /**
     * Opens the image picker; the picture returns under ADD_PIC_MSG and becomes a picture message.
     */
    public void addPictureMsg(View v){
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, ADD_PIC_MSG);
    }

    /**
     * Opens the image picker; the picture returns under SELECT_BACKGROUND.
     */
    public void setTheBackground(){
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, SELECT_BACKGROUND);
    }


    /**
     * If the emoji panel is open, this hides it, restores the smiley icon, focuses the field and
     * raises the soft keyboard. Otherwise it hides the soft keyboard using the tapped view's
     * window token, shows the panel and switches the icon to a keyboard. With a null view the soft
     * keyboard is left as it is.
     */
    public void toggleEmojiKeyboard(View v){

        if(emojicons.getVisibility()==View.VISIBLE){

            emojicons.setVisibility(View.GONE);
            emojiToggleImageView.setImageResource(R.drawable.smiley);

            messageEditText.requestFocus();

            InputMethodManager keyboard = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.showSoftInput(messageEditText, 0);


        }else {
            this.getCurrentFocus();
            if (v != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            emojicons.setVisibility(View.VISIBLE);
            emojiToggleImageView.setImageResource(R.drawable.keyboard);

        }
    }



    /*this is where the emoji logic starts*/

    private void setEmojiconFragment(boolean useSystemDefault) {
        // Places a new emoji fragment in the emojicons container, replacing any fragment already
        // there.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.emojicons, EmojiconsFragment.newInstance(useSystemDefault))
                .commit();
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // The library inserts the chosen emoji into the text field, which also fires the text
        // watcher.
        EmojiconsFragment.input(messageEditText,emojicon );
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // The library removes the character before the cursor in the text field.
        EmojiconsFragment.backspace(messageEditText);
    }


    /**
     * Author for the next message, 0 or 1, starting at 1. It becomes the type of a text message
     * and picks type 2 or 3 for a picture message.
     */
    int nextMessageAuthor =1;

    /**
     * Flips the author and swaps the bubble preview to match. Right-to-left layouts use the
     * mirrored bubbles. Example in a left-to-right layout: starting at 1, one tap shows
     * green_bubble_right and sets 0, and a second tap shows white_bubble_left and sets 1 again.
     */
    public void setNextMessageAuthor(View v){

        if(config.getLayoutDirection()== LinearLayout.LAYOUT_DIRECTION_RTL){

            if(nextMessageAuthor==0) {
                msgAuthorBubble.setImageResource(R.drawable.white_bubble_right);
                nextMessageAuthor = 1;
            }else{
                msgAuthorBubble.setImageResource(R.drawable.green_bubble_left);
                nextMessageAuthor=0;
            }


        }else {

            if (nextMessageAuthor == 0) {

                msgAuthorBubble.setImageResource(R.drawable.white_bubble_left);
                nextMessageAuthor = 1;

            } else {

                msgAuthorBubble.setImageResource(R.drawable.green_bubble_right);
                nextMessageAuthor = 0;
            }
        }
    }

}
