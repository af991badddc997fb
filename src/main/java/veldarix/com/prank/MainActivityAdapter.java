/*
 * Builds each row of the conversation list, showing the friend name, the last message and an
 * avatar. The avatar is decoded from the file at the conversation's picture path, centre-cropped
 * to a square, or taken from the bundled avatar image when there is no path or the file is
 * missing. The square is then passed to ImageHelper.getRoundedCornerBitmap with its width before
 * it is shown.
 */
package veldarix.com.prank;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class MainActivityAdapter extends ArrayAdapter<Conversation>
{

    ArrayList<Conversation> items;

    public MainActivityAdapter(Context c, ArrayList<Conversation> objects)
    {
        super(c, 0, objects);
        this.items = objects;
    }

    public Conversation getItem(int position)
    {
        return items.get(position);
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {

        View v = convertView;

        // A single layout serves every row, so any recycled view can be reused as is.
        if (v == null)
        {
            LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = li.inflate(R.layout.activity_main_row, parent, false);
        }

        Conversation item = this.getItem(position);

        TextView textView = (TextView)v.findViewById(R.id.textView);
        textView.setText(item.getFriendName());

        TextView textView2 = (TextView)v.findViewById(R.id.textView2);
        textView2.setText(item.getLastMessage());

        ImageView imageView = (ImageView)v.findViewById(R.id.imageView);
        // Shows the default avatar first so a recycled row never keeps another conversation's
        // picture while the bitmap below is prepared.
        imageView.setImageResource(R.drawable.avatar);

        Bitmap myBitmap;

        if (item.getUserPictureUrl() != null)
        {
            File imgFile = new File(item.getUserPictureUrl());
            if(imgFile.exists())
            {
                myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

                // Crop to a centered square
                if (myBitmap.getWidth() > myBitmap.getHeight())
                {
                    int x = (myBitmap.getWidth()-myBitmap.getHeight())/2;
                    myBitmap = Bitmap.createBitmap(myBitmap, x, 0, myBitmap.getHeight(), myBitmap.getHeight());
                }
                else if (myBitmap.getWidth() < myBitmap.getHeight())
                {
                    // Tall images lose equal strips top and bottom: 300 by 400 gives y = 50 and
                    // keeps a 300 by 300 square.
                    int y = (myBitmap.getHeight()-myBitmap.getWidth())/2;
                    myBitmap = Bitmap.createBitmap(myBitmap, 0, y, myBitmap.getWidth(), myBitmap.getWidth());
                }

            }
            else
            {
                myBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.avatar);
            }
        }
        else
        {
            myBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.avatar);
        }

        // The square's side is passed as the second argument, and the result replaces the default
        // avatar set above.
        Bitmap b = ImageHelper.getRoundedCornerBitmap(myBitmap, myBitmap.getWidth());
        imageView.setImageBitmap(b);

        return v;
    }
}
