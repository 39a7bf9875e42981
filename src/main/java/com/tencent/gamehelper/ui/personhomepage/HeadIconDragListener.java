/*
 * Adapts the grid's shared avatar list (grid.avatars) for the drag-and-drop helper. It builds one
 * view per entry, says which views may be dragged, reorders the list live while a drag moves, and
 * on drop sends the resulting order to the server. The entry whose id equals grid.addIconTag is
 * the add tile: it is never draggable, never a move target and never part of the sent order. If
 * the order upload fails, the grid is told to load its avatars again.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.SortAvatarScene;
import com.tencent.gamehelper.view.dragdropgrid.DragDropHelper;
import com.tencent.gamehelper.xw.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The avatar grid's items: an image per avatar (the add tile is a "+"); a dragged avatar moves
 * through the list, and dropping it at another place sends the new order to the server.
 */
public class HeadIconDragListener extends DragDropHelper {
    /**
     * The grid owns the avatar list, the context, the image options and the layout that this
     * helper reads and changes.
     */
    private final HeadIconGridView grid;

    public HeadIconDragListener(HeadIconGridView grid) {
        this.grid = grid;
    }

    @Override
    public int getCount() {
        return grid.avatars.size();
    }

    @Override
    public View getView(int position, ViewGroup parent) {
        HeadIconItem item = (HeadIconItem) grid.avatars.get(position);
        View view;
        // The add tile is recognised by its id, not by its position, so the check holds wherever
        // the tile sits in the list.
        if (grid.addIconTag.equals(item.id)) {
            TextView add = new TextView(grid.context);
            add.setText("+");
            add.setTextSize(32);
            add.setGravity(Gravity.CENTER);
            add.setBackgroundResource(R.drawable.headicon_default);
            add.setId(R.id.headicon_add);
            view = add;
        } else {
            ImageView image = new ImageView(grid.context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setContentDescription(item.url);
            ImageLoader.getInstance().displayImage(item.url, image, grid.displayOptions);
            view = image;
        }
        // The tag is what isDraggable reads back; a view without a HeadIconItem tag can never be
        // dragged.
        view.setTag(item);
        return view;
    }

    @Override
    public int getItemPosition(View view) {
        return grid.getViewIndex(view);
    }

    @Override
    public boolean isDraggable(View view) {
        Object tag = view.getTag();
        return tag instanceof HeadIconItem && !grid.addIconTag.equals(((HeadIconItem) tag).id);
    }

    @Override
    protected boolean onMove(int from, int to) {
        // Refusing a move onto the add tile keeps it in place. For example, with [a, b, +], moving
        // a to index 2 returns false and leaves the list unchanged.
        if (grid.addIconTag.equals(((HeadIconItem) grid.avatars.get(to)).id)) {
            return false;
        }
        // Removing and then inserting shifts the items between from and to by one place: [a, b, c]
        // with from 0 and to 2 becomes [b, c, a]. requestLayout redraws the grid in the new order.
        grid.avatars.add(to, grid.avatars.remove(from));
        grid.requestLayout();
        return true;
    }

    @Override
    protected void onDrop(int from, int to) {
        // When the drop position equals the start position, no order is sent.
        if (from == to) {
            return;
        }
        // The ids are collected in the current list order, so the server receives the whole order
        // rather than only the moved avatar.
        List<String> ids = new ArrayList<String>();
        for (Object avatar : grid.avatars) {
            if (!grid.addIconTag.equals(((HeadIconItem) avatar).id)) {
                ids.add(((HeadIconItem) avatar).id);
            }
        }
        SortAvatarScene scene = new SortAvatarScene(ids);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
                if (flag != 0 || errCode != 0) {
                    Toast.makeText(grid.context, errMsg, Toast.LENGTH_SHORT).show();
                    // After the error toast the grid loads its avatars again, so the local order
                    // set by onMove does not stay in place after a failed upload.
                    grid.loadAvatars();
                }
            }
        });
        NetSceneQueue.getInstance().enqueue(scene);
    }
}
