package com.tencent.gamehelper.ui.region;

import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter;

/**
 * The message bus of a region screen: the map, its markers and the cards and their parts
 * register for message ids and post to each other on one instance.
 */
public class BattleConfig extends MsgCenter {
}
