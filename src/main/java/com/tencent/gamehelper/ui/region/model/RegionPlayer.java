package com.tencent.gamehelper.ui.region.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.tencent.gamehelper.map.MapPoint;

/**
 * Map point for a player; filled by the JSON constructor and then by mergeJson.
 */
public class RegionPlayer extends MapPoint {

	public boolean hasOnlineState;
	public  int onlineState;

	public RegionPlayer (JSONObject json) {
		try {

			// getDouble throws when a key is missing or not numeric, so every field after it keeps
			// its default.
			this.latitude = json.getDouble("latitude");
			this.longitude = json.getDouble("longitude");
			this.userId = json.optLong("userId");
			this.roleId = json.optLong("roleId");
			this.roleName = json.optString("roleName");
			this.openId = json.optString("openId");
			this.sex = json.optInt("sex");
			this.avatar = json.optString("avatar");
			this.distance = json.optString("distance");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public RegionPlayer() {
	}

	public long roleId; // 角色id
	public long userId; // 用户id
	public String openId; // 用户openId

	public String avatar; // 用户头像url
	public int sex;
	public String roleName;
	public String distance; // 距离
	public int highlightRes;
	public String border;

	public String nickname;

	// 角色的一些描述
	public JSONArray roleDesc;


	public List<HeroItem> heroes = new ArrayList<>();
	public List<HistoryEntry> histories = new ArrayList<>();
	public List<RegionImage> images = new ArrayList<>();

	public String winRate; // 胜率
	public String likeTotal; // 点赞次数
	public String btTotal; // 对局
	public String rankNo; // 排行

	public int activeState;

	public int viewType; // 0.头像、1.定位

	/**
	 * Updates player1 in place and returns it, or builds a new player from jsonData when player1
	 * is null.
	 */
	public static RegionPlayer mergeJson(RegionPlayer player1, JSONObject jsonData) {
		RegionPlayer player2 = player1;
		if(player2 == null) {
			player2 = new RegionPlayer(jsonData);
		}

		// avatar is kept when the key is absent; the other scalar fields are overwritten with ""
		// or 0.
		if(jsonData.has("avatar")) {
			player2.avatar = jsonData.optString("avatar");
		}
		player2.roleId = jsonData.optLong("roleId");

		player2.roleDesc = jsonData.optJSONArray("roleDesc");


		player2.userId = jsonData.optLong("userId");
		player2.roleId = jsonData.optLong("roleId");
		player2.openId = jsonData.optString("openId");

		player2.nickname = jsonData.optString("nickname");
		player2.roleName = jsonData.optString("roleName");

		player2.border = jsonData.optString("border");

		// 在线状态
		player2.hasOnlineState = jsonData.has("online");
		// hasOnlineState tells an absent "online" key apart from an explicit 0.
		player2.onlineState = jsonData.optInt("online");

		player2.winRate = jsonData.optString("winRate");
		player2.likeTotal = jsonData.optString("likeTotal");
		player2.btTotal = jsonData.optString("btTotal");
		player2.rankNo = jsonData.optString("rankNo");

		// Hero, history and image lists are replaced with new lists, never appended to; entries
		// that are not objects are skipped.
		player2.heroes = new ArrayList<>();
		JSONArray array = jsonData.optJSONArray("heroList");
		if(array != null) {
			for(int i = 0; i < array.length(); i++) {
				JSONObject jObj = array.optJSONObject(i);
				if(jObj != null) {
					HeroItem hero = new HeroItem();
					hero.heroName = jObj.optString("heroName");
					hero.icon = jObj.optString("icon");
					hero.winRate = jObj.optString("winRate");
					hero.button = jObj.optJSONObject("button");
					player2.heroes.add(hero);
				}
			}
		}

		player2.histories = new ArrayList<>();
		JSONArray array2 = jsonData.optJSONArray("histList");
		if(array2 != null) {
			for(int i = 0; i < array2.length(); i++) {
				JSONObject jObj = array2.optJSONObject(i);
				if(jObj != null) {
					HistoryEntry entry = new HistoryEntry();
					entry.nickname = jObj.optString("nickname");
					entry.avatar = jObj.optString("avatar");
					entry.sex = jObj.optInt("sex");
					entry.result = jObj.optInt("result");
					entry.button = jObj.optJSONObject("button");
					player2.histories.add(entry);
				}
			}
		}

		player2.images = new ArrayList<>();
		JSONArray array3 = jsonData.optJSONArray("imageList");
		if(array3 != null) {
			for(int i = 0; i < array3.length(); i++) {
				JSONObject jObj = array3.optJSONObject(i);
				if(jObj != null) {
					RegionImage image = new RegionImage();
					image.url = jObj.optString("url");
					image.index = jObj.optInt("index");
					image.lock = jObj.optInt("lock");
					player2.images.add(image);
				}
			}
		}

		player2.activeState= jsonData.optInt("activeState", 0);

		return player2;
	}
}
