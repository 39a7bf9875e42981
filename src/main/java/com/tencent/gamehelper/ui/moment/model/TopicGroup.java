/*
 * A titled group of topics with an id and its TopicItem list.
 */
package com.tencent.gamehelper.ui.moment.model;

import java.util.ArrayList;
import java.util.List;

public class TopicGroup {

    public String title;

    public int groupId;

    public List<TopicItem> items = new ArrayList<>();

}
