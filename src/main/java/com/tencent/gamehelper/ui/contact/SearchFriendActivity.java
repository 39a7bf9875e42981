/*
 * Searches app users by the trimmed input: the button sends a SearchFriendScene, and its callback
 * refills the list with "nickname (id)" rows and a matching list of user ids. Tapping a row opens
 * PersonalHomePageActivity with that row's id under "personal_homepage_user_id".
 */
package com.tencent.gamehelper.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.SearchFriendScene;
import com.tencent.gamehelper.ui.personhomepage.PersonalHomePageActivity;
import com.tencent.gamehelper.xw.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds app users by id or nickname; a tap opens the user's homepage, where a friend is added.
 */
public class SearchFriendActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Parallel to the adapter's rows: index i in both is the same user, as both are cleared and
     * filled together in the search callback.
     */
    private final List<Long> userIds = new ArrayList<Long>();
    private ArrayAdapter<String> adapter;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_friend);
        setTitle("添加好友");
        input = (EditText) findViewById(R.id.search_friend_input);
        findViewById(R.id.search_friend_button).setOnClickListener(this);
        ListView list = (ListView) findViewById(R.id.search_friend_list);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchFriendActivity.this, PersonalHomePageActivity.class);
                // Passed as a long extra, taken from the row's position in userIds.
                intent.putExtra("personal_homepage_user_id", userIds.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        String keyword = input.getText().toString().trim();
        // Blank input, including spaces only, sends nothing.
        if (keyword.isEmpty()) {
            showToast("请输入用户ID或昵称");
            return;
        }
        SearchFriendScene scene = new SearchFriendScene(keyword);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
                if (flag != 0 || errCode != 0) {
                    showToast(errMsg);
                    return;
                }
                // On failure the method returns before clearing, so the previous results stay on
                // screen.
                JSONArray users = responseJson.optJSONObject("data").optJSONArray("list");
                userIds.clear();
                adapter.clear();
                for (int i = 0; users != null && i < users.length(); i++) {
                    // The id is read as a long for the extra and as a string for the label; a
                    // missing field gives 0 and an empty string.
                    userIds.add(users.optJSONObject(i).optLong("userId"));
                    adapter.add(users.optJSONObject(i).optString("nickname") + " (" + users.optJSONObject(i).optString("userId") + ")");
                }
                // The list has already been cleared, so no results leaves it empty with a toast.
                if (userIds.isEmpty()) {
                    showToast("没有找到该用户");
                }
            }
        });
        NetSceneQueue.getInstance().enqueue(scene);
    }
}
