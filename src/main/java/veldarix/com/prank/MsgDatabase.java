/*
 * Stores chat messages in one SQLite table, each row keyed by an autoincrement id and grouped by
 * conversationId. Callers share one helper through getInstance. insert, update and updatePicture
 * write rows, get turns a conversation's rows back into Msg objects, and delete,
 * deleteConversation and empty remove rows. get and inserted_id close the database when done, and
 * the next getReadableDatabase or getWritableDatabase call reopens it.
 */
package veldarix.com.prank;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class MsgDatabase extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "prankMessages.db";
    public static final int DATABASE_VERSION = 1;
    public static final String TABLE_NAME = "messages_v2";

    /**
     * Shared helper, created on the first getInstance call and kept for the life of the process.
     */
    private static MsgDatabase instance = null;

    /**
     * The Context from the first call is kept; later calls return the same helper and ignore their
     * argument.
     */
    public static MsgDatabase getInstance(Context context){
        if(instance == null){
            instance = new MsgDatabase(context);
        }
        return instance;
    }

    public MsgDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table name is quoted in backticks. The id column gives each row its key,
        // conversationId ties rows to one conversation, and time and picture are kept as text.
        final String CREATE_QUERY = "CREATE TABLE IF NOT EXISTS `"+TABLE_NAME+"` (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "`conversationId` INTEGER, " +
                "`message` VARCHAR, " +
                "`picture` VARCHAR, " +
                "`time` VARCHAR, " +
                "`type` INTEGER, " +
                "`readStatus` INTEGER" +
                ")";
        db.execSQL(CREATE_QUERY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public long insert(int conversationId, Msg msg) {
        ContentValues values = new ContentValues();
        values.put("conversationId", conversationId);
        values.put("message", msg.getMessage());
        values.put("picture",msg.getPicture());
        values.put("time",msg.getTime());
        values.put("type",msg.getType());
        values.put("readStatus",msg.getReadStatus());
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the new row's id, or -1 when the insert fails.
        return db.insert(TABLE_NAME, null, values);
    }

    /**
     * Rewrites every column except picture, so the stored picture stays as it is. Changing the
     * picture needs updatePicture.
     */
    public void update(int id, int conversationId, String message, String time, int type, int readStatus)
    {
        ContentValues values = new ContentValues();

        values.put("conversationId", conversationId);
        values.put("message", message);
        values.put("time", time);
        values.put("type", type);
        values.put("readStatus", readStatus);

        SQLiteDatabase db = getWritableDatabase();
        // The row is matched by id alone; conversationId is overwritten, not checked.
        db.update(TABLE_NAME, values, "`id`="+id, null);
    }

    public void updatePicture(int id, int conversationId, String picture)
    {
        ContentValues values = new ContentValues();

        values.put("conversationId", conversationId);
        values.put("picture", picture);

        SQLiteDatabase db = getWritableDatabase();
        db.update(TABLE_NAME, values, "`id`="+id, null);
    }

    public boolean delete(int id)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns true only when at least one row was removed, so an unknown id gives false.
        int affected = db.delete(TABLE_NAME, "`id`='"+id+"'", null);
        return affected > 0;
    }

    public boolean deleteConversation(int conversationId)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        // Removes every message in the conversation and returns false if it had none.
        int affected = db.delete(TABLE_NAME, "`conversationId`='"+conversationId+"'", null);
        return affected > 0;
    }

    /**
     * Returns an empty list when the conversation has no rows. The row id and conversationId are
     * not copied into the Msg objects.
     */
    public ArrayList<Msg> get(int conversationId){
        ArrayList<Msg> msgs = new ArrayList<>();
        String message, picture, time;
        int type, readStatus;


        SQLiteDatabase db = this.getReadableDatabase();
        String select_query =  "SELECT * FROM `"+TABLE_NAME+"` WHERE `conversationId`="+conversationId;
        Cursor c = db.rawQuery(select_query,null);
        // moveToFirst fails on an empty result, so the loop body runs only when at least one row
        // exists.
        if(c.moveToFirst()){
            do{
                message = c.getString(c.getColumnIndex("message"));
                picture = c.getString(c.getColumnIndex("picture"));
                time = c.getString(c.getColumnIndex("time"));
                type = c.getInt(c.getColumnIndex("type"));
                readStatus = c.getInt(c.getColumnIndex("readStatus"));

                Msg msg = new Msg();
                msg.setMessage(message);
                msg.setPicture(picture);
                msg.setTime(time);
                msg.setType(type);
                msg.setReadStatus(readStatus);
                msgs.add(msg);
            }while(c.moveToNext());
        }
        c.close();
        db.close();
        return msgs;
    }

    /**
     * Returns the largest id in the table, or 0 when the table is empty.
     */
    public int inserted_id(){
        int id = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        String select_query =  "SELECT * FROM `"+TABLE_NAME+"` ORDER BY `id` DESC LIMIT 1";
        Cursor c = db.rawQuery(select_query,null);
        // With LIMIT 1 this loop runs at most once.
        if(c.moveToFirst()){
            do{
                id = c.getInt(c.getColumnIndex("id"));
            }while(c.moveToNext());
        }
        c.close();
        db.close();
        return id;
    }
    
    public void empty(){
        SQLiteDatabase db = this.getReadableDatabase();
        // A null where clause deletes every row in the table, across all conversations.
        db.delete(TABLE_NAME, null, null);
    }
}
