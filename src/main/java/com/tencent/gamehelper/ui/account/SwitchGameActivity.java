/*
 * Shows the game selection screen. onCreate reads the "game_ID" intent extra, which is 0 when
 * absent. initViews then sets the title, takes the static selectedGames list from
 * RoleManageActivity and attaches a SwitchGameAdapter built with this activity to the list view.
 */
package com.tencent.gamehelper.ui.account;

import android.os.Bundle;
import android.widget.ListView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.xw.R;

import java.util.List;

public class SwitchGameActivity extends BaseActivity {
    List gameList;
    private int gameId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addgame_main);

        gameId = getIntent().getIntExtra("game_ID", 0);
        initViews();
    }

    private void initViews() {
        setTitle("业务选择");

        // A plain field reference, so gameList is the same list object as
        // RoleManageActivity.selectedGames and not a copy.
        gameList = RoleManageActivity.selectedGames;

        ListView list = (ListView) findViewById(R.id.game_tools_addgame_lv_list);
        list.setAdapter(new SwitchGameAdapter(this));
    }
}
