/*
 * One topic: its id, name, count, type and flag values.
 */
package com.tencent.gamehelper.ui.moment.model;

public class TopicItem {

    public long topicId;
    public String name;
    public int count;
    public int type;
    public int flag;
}
