/*
 * Stand-in for EmojiconsFragment of the emojicon library: a backspace key above a grid of emoji.
 * Taps go to the activity's listeners; input and backspace edit the message box.
 */
package com.rockerhieu.emojicon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiconsFragment extends Fragment
{
    /**
     * Twelve fixed emoji in a single grid, where the library offers many more emoji in category
     * tabs with a recents page.
     */
    private static final String[] EMOJIS = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0D", "\uD83D\uDE09", "\uD83D\uDE22", "\uD83D\uDE21",
            "\uD83D\uDC4D", "\uD83D\uDC4E", "\uD83D\uDE4F", "\uD83C\uDF89", "\u2764", "\uD83D\uDD25" };

    public interface OnEmojiconBackspaceClickedListener
    {
        void onEmojiconBackspaceClicked(View v);
    }

    // Emoji are always the system's glyphs here
    public static EmojiconsFragment newInstance(boolean useSystemDefault)
    {
        return new EmojiconsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView backspace = new TextView(getActivity());
        backspace.setText("\u232B");
        backspace.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((OnEmojiconBackspaceClickedListener)getActivity()).onEmojiconBackspaceClicked(v);
            }
        });
        layout.addView(backspace);

        GridView grid = new GridView(getActivity());
        grid.setNumColumns(6);
        grid.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, EMOJIS));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                ((EmojiconGridFragment.OnEmojiconClickedListener)getActivity()).onEmojiconClicked(new Emojicon(EMOJIS[position]));
            }
        });
        layout.addView(grid);

        return layout;
    }

    // Puts the emoji at the cursor, in place of a selection
    public static void input(EditText editText, Emojicon emojicon)
    {
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
    }

    // Removes the selection, else the one character (a whole emoji) before the cursor
    public static void backspace(EditText editText)
    {
        // Deletes from the Editable directly, where the library dispatches a delete key event to
        // the EditText, so key listeners never see this backspace here.
        Editable text = editText.getText();
        int start = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
        int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
        if (start == end && start > 0)
        {
            start = Character.offsetByCodePoints(text, end, -1);
        }
        if (start >= 0)
        {
            text.delete(start, end);
        }
    }
}
