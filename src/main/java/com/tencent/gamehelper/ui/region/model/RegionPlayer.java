/*
 * Map point for a nearby player, filled in two steps. The JSON constructor sets the position,
 * identity and distance. mergeJson then adds or refreshes profile details, such as online state,
 * stats, heroes, match history and images, on a new or existing player.
 */
package com.tencent.gamehelper.ui.region.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.tencent.gamehelper.map.MapPoint;

public class RegionPlayer extends MapPoint {

	public boolean hasOnlineState;
	public  int onlineState;

	/**
	 * latitude and longitude use getDouble, so a missing or non-numeric value throws
	 * JSONException. The exception is caught and printed, which leaves that field and every later
	 * one at its default. The other fields use opt getters and default to 0 or "".
	 */
	public RegionPlayer (JSONObject json) {
		try {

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
	 * Updates existing in place and returns it, or builds a new player from jsonData when existing
	 * is null.
	 */
	public static RegionPlayer mergeJson(RegionPlayer existing, JSONObject jsonData) {
		// When existing is null, the JSON constructor runs first, so position and distance come
		// from jsonData. An existing player keeps its position and distance.
		RegionPlayer player = existing;
		if(player == null) {
			player = new RegionPlayer(jsonData);
		}

		// avatar is overwritten only when the key is present. The other scalar fields below are
		// reset to 0 or "" when their key is missing.
		if(jsonData.has("avatar")) {
			player.avatar = jsonData.optString("avatar");
		}
		player.roleId = jsonData.optLong("roleId");

		player.roleDesc = jsonData.optJSONArray("roleDesc");


		player.userId = jsonData.optLong("userId");
		player.roleId = jsonData.optLong("roleId");
		player.openId = jsonData.optString("openId");

		player.nickname = jsonData.optString("nickname");
		player.roleName = jsonData.optString("roleName");

		player.border = jsonData.optString("border");

		// 在线状态
		player.hasOnlineState = jsonData.has("online");
		player.onlineState = jsonData.optInt("online");

		player.winRate = jsonData.optString("winRate");
		player.likeTotal = jsonData.optString("likeTotal");
		player.btTotal = jsonData.optString("btTotal");
		player.rankNo = jsonData.optString("rankNo");

		// Each list is replaced with a new one rather than appended to, so merging the same JSON
		// twice does not duplicate entries. Elements that are not objects are skipped.
		player.heroes = new ArrayList<>();
		JSONArray heroArray = jsonData.optJSONArray("heroList");
		if(heroArray != null) {
			for(int i = 0; i < heroArray.length(); i++) {
				JSONObject jObj = heroArray.optJSONObject(i);
				if(jObj != null) {
					HeroItem hero = new HeroItem();
					hero.heroName = jObj.optString("heroName");
					hero.icon = jObj.optString("icon");
					hero.winRate = jObj.optString("winRate");
					hero.button = jObj.optJSONObject("button");
					player.heroes.add(hero);
				}
			}
		}

		player.histories = new ArrayList<>();
		JSONArray histArray = jsonData.optJSONArray("histList");
		if(histArray != null) {
			for(int i = 0; i < histArray.length(); i++) {
				JSONObject jObj = histArray.optJSONObject(i);
				if(jObj != null) {
					HistoryEntry entry = new HistoryEntry();
					entry.nickname = jObj.optString("nickname");
					entry.avatar = jObj.optString("avatar");
					entry.sex = jObj.optInt("sex");
					entry.result = jObj.optInt("result");
					entry.button = jObj.optJSONObject("button");
					player.histories.add(entry);
				}
			}
		}

		player.images = new ArrayList<>();
		JSONArray imageArray = jsonData.optJSONArray("imageList");
		if(imageArray != null) {
			for(int i = 0; i < imageArray.length(); i++) {
				JSONObject jObj = imageArray.optJSONObject(i);
				if(jObj != null) {
					RegionImage image = new RegionImage();
					image.url = jObj.optString("url");
					// index comes from the JSON, not from the element's position in imageList.
					image.index = jObj.optInt("index");
					image.lock = jObj.optInt("lock");
					player.images.add(image);
				}
			}
		}

		player.activeState= jsonData.optInt("activeState", 0);

		return player;
	}
}
