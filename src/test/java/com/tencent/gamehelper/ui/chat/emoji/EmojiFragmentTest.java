/*
 * Tests EmojiFragment inside a bare FragmentActivity. A tapped grid item is handed to
 * EmojiSelectListener only once a listener is set. A fragment added with a tag comes back with its
 * emojis after the activity is recreated.
 */
package com.tencent.gamehelper.ui.chat.emoji;

import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.gamehelper.AppTest;
import com.tencent.gamehelper.xw.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class EmojiFragmentTest extends AppTest {

    @Test
    public void aTappedEmojiGoesToTheListener() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        EmojiFragment fragment = new EmojiFragment(Arrays.asList("😀", "😂", "😍"), host);
        // commitNow adds the fragment synchronously, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        GridView grid = (GridView) fragment.getView().findViewById(R.id.tgt_chat_gridview_emoji);
        // Measuring with 0 specs (unspecified) and laying out at 700 by 100 px makes the grid
        // create its cells, so getChildAt works.
        grid.measure(0, 0);
        grid.layout(0, 0, 700, 100);
        assertEquals("😂", ((TextView) grid.getChildAt(1)).getText().toString());
        // no listener yet: nothing happens
        grid.performItemClick(grid.getChildAt(1), 1, 1);

        // Collects the emojis the listener receives, so one tap must give exactly one entry.
        final List<String> picked = new ArrayList<>();
        fragment.setListener(new EmojiSelectListener() {
            @Override
            public void onEmojiSelected(String emoji) {
                picked.add(emoji);
            }
        });
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(Arrays.asList("😂"), picked);
    }

    @Test
    public void theEmojiPageComesBackWhenItsScreenIsRecreated() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new EmojiFragment(Arrays.asList("😀", "😂"), controller.get()), "emoji").commitNow();
        // recreate() destroys and rebuilds the activity, and the fragment is found again by its
        // "emoji" tag. Its grid must still show the emojis given to the constructor.
        EmojiFragment fragment = (EmojiFragment) controller.recreate().get().getSupportFragmentManager().findFragmentByTag("emoji");
        GridView grid = (GridView) fragment.getView().findViewById(R.id.tgt_chat_gridview_emoji);
        grid.measure(0, 0);
        grid.layout(0, 0, 700, 100);
        assertEquals("😂", ((TextView) grid.getChildAt(1)).getText().toString());
    }
}
