package com.velsario.ifestarms.event;

import com.velsario.ifestarms.keep.INoProguard;

/**
 * desc : 热启动
 */
public class HotStartEvent implements INoProguard {
}
