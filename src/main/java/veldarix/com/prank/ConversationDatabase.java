/*
 * Keeps conversations in a SQLite table, one row each, while their messages live in
 * MainActivity.msgDatabase keyed by the conversation id. insert writes the row, then reads back
 * the highest id and stores each message under it; get rebuilds every Conversation and loads its
 * messages by that same id. update and delete match rows on the id, so callers need the id that
 * get assigned. getInstance hands out one shared helper.
 */
package veldarix.com.prank;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class ConversationDatabase extends SQLiteOpenHelper
{
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "prank.db";
    public static final String TABLE_NAME = "conversations_v2";

    // Singleton

    private static ConversationDatabase instance = null;
    /**
     * Created on first call with that call's context; later calls return the same object whatever
     * context they pass.
     */
    public static ConversationDatabase getInstance (Context context)
    {
        if (instance == null)
        {
            instance = new ConversationDatabase(context);
        }
        return instance;
    }

    // Methods

    public ConversationDatabase (Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase db)
    {
        // AUTOINCREMENT keeps ids rising and never reuses a deleted one, which is what lets
        // inserted_id treat the largest id as the newest row.
        final String CREATE_QUERY = "CREATE TABLE IF NOT EXISTS `"+ TABLE_NAME +"` (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "`friendName` INTEGER, " +
                "`lastSeen` VARCHAR, " +
                "`userPictureUrl` VARCHAR, " +
                "`backgroundImageUrl` VARCHAR)";
        db.execSQL(CREATE_QUERY);
    }

    /**
     * Only version 1 exists, so this is never given an old schema to migrate.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    /**
     * Returns the row id from db.insert, which is -1 when the insert fails.
     */
    public long insert(Conversation conversation)
    {
        ContentValues values = new ContentValues();
        values.put("friendName", conversation.getFriendName());
        values.put("lastSeen", conversation.getLastSeen());
        values.put("userPictureUrl", conversation.getUserPictureUrl());
        values.put("backgroundImageUrl", conversation.getBackgroundImageUrl());

        SQLiteDatabase db = this.getWritableDatabase();
        long ret = db.insert(TABLE_NAME, null, values);

        // The newest row has the highest id, so this becomes the key that every message of the
        // conversation is stored under.
        int inserted_id = inserted_id();

        // A conversation with no message list is saved without messages.
        if (conversation.getMessagesArray() != null)
        {
            ArrayList<Msg> msgsArray = conversation.getMessagesArray();
            for (int i=0; i<msgsArray.size(); i++)
            {
                MainActivity.msgDatabase.insert(inserted_id, msgsArray.get(i));
            }
        }

        return ret;
    }

    public void update(Conversation conversation)
    {
        ContentValues values = new ContentValues();
        values.put("friendName", conversation.getFriendName());
        values.put("lastSeen", conversation.getLastSeen());
        values.put("userPictureUrl", conversation.getUserPictureUrl());
        values.put("backgroundImageUrl", conversation.getBackgroundImageUrl());

        SQLiteDatabase db = this.getWritableDatabase();
        // Matches on conversation.id, so the object must carry the id that get filled in; only the
        // four columns change and messages are left as they are.
        db.update(TABLE_NAME, values, "`id`="+conversation.id, null);
    }

    /**
     * True when at least one row was removed; only the conversation row is touched here.
     */
    public boolean delete(int id)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        int c = db.delete(TABLE_NAME, "`id`='"+ id +"'", null);
        return (c > 0);
    }

    public ArrayList<Conversation> get()
    {
        ArrayList<Conversation> arrayList = new ArrayList<Conversation>();

        // Get database readable
        SQLiteDatabase db = this.getReadableDatabase();

        // Get values from table
        Cursor c = db.rawQuery("SELECT * FROM `" + TABLE_NAME + "` WHERE 1", null);

        // Loop through all rows
        if (c.moveToFirst())
        {
            do
            {
                // Get row data
                int id = c.getInt(c.getColumnIndex("id"));
                String friendName = c.getString(c.getColumnIndex("friendName"));
                String lastSeen = c.getString(c.getColumnIndex("lastSeen"));
                String userPictureUrl = c.getString(c.getColumnIndex("userPictureUrl"));
                String backgroundImageUrl = c.getString(c.getColumnIndex("backgroundImageUrl"));

                // Get all messages from database
                ArrayList<Msg> messagesArray = MainActivity.msgDatabase.get(id);

                // Create conversation item
                Conversation newConversation = new Conversation();
                newConversation.id = id;
                newConversation.setFriendName(friendName);
                newConversation.setLastSeen(lastSeen);
                newConversation.setUserPictureUrl(userPictureUrl);
                newConversation.setMessagesArray(messagesArray);
                newConversation.setBackgroundImageUrl(backgroundImageUrl);

                // Add to array list
                arrayList.add(newConversation);
            }
            while (c.moveToNext());
        }

        // Close database
        c.close();
        db.close();

        // Return row list
        return arrayList;
    }

    /**
     * Reads only the row with the largest id, so the loop runs once; an empty table returns 0.
     */
    public int inserted_id()
    {
        int id = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM `" + TABLE_NAME + "` ORDER BY `id` DESC LIMIT 1", null);
        if (c.moveToFirst())
        {
            do
            {
                id = c.getInt(c.getColumnIndex("id"));
            }
            while (c.moveToNext());
        }
        c.close();
        db.close();
        return id;
    }

    /**
     * Removes every conversation row but leaves the table in place.
     */
    public void empty()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        db.delete(TABLE_NAME, null, null);
    }
}
