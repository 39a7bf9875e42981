/*
 * Lists the lucky packets the current role sent. onCreate builds a ListView and queues a
 * PkgRecordScene for the role; its callback appends each record to records and a text line to the
 * adapter in the same loop. A tap passes the record at that position, as JSON, to
 * PkgLuckyActivity.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.PkgRecordScene;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The lucky packets the current role sent; a tap opens the packet's detail.
 */
public class PkgRecordActivity extends BaseActivity {
    /**
     * Kept parallel to the adapter's rows: index i of both is the same record, which the tap
     * handler relies on.
     */
    private final List<JSONObject> records = new ArrayList<JSONObject>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("红包记录");
        ListView listView = new ListView(this);
        // Rows are plain strings; the records behind them live in records.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PkgRecordActivity.this, PkgLuckyActivity.class);
                intent.putExtra("PKG_MSG_JSON", records.get(position).toString());
                startActivity(intent);
            }
        });
        setContentView(listView);
        Role role = AccountMgr.getInstance().getCurrentRole();
        // With no current role, no request is made and the list stays empty.
        if (role == null) {
            return;
        }
        PkgRecordScene scene = new PkgRecordScene(role.f_roleId, role.f_gameId);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
                // On failure only the error text is shown, and the list keeps what it had.
                if (flag != 0 || errCode != 0) {
                    showToast(errMsg);
                    return;
                }
                // Records are appended rather than replacing earlier ones; a missing list adds
                // nothing.
                JSONArray list = responseJson.optJSONObject("data").optJSONArray("list");
                for (int i = 0; list != null && i < list.length(); i++) {
                    records.add(list.optJSONObject(i));
                    // Each row reads the message, two spaces, then the packet number; for example,
                    // message hi with packet 5 gives hi  5.
                    adapter.add(list.optJSONObject(i).optString("message") + "  " + list.optJSONObject(i).optInt("packet"));
                }
            }
        });
        NetSceneQueue.getInstance().enqueue(scene);
    }
}
