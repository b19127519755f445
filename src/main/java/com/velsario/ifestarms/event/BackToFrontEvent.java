package com.velsario.ifestarms.event;

import com.velsario.ifestarms.keep.INoProguard;

/**
 * desc : 退到前台事件
 */
public class BackToFrontEvent implements INoProguard {
}
