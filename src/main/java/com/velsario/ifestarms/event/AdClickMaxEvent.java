package com.velsario.ifestarms.event;

import com.velsario.ifestarms.keep.INoProguard;

/**
 * desc : 广告点击达到上限
 */
public class AdClickMaxEvent implements INoProguard {
}
