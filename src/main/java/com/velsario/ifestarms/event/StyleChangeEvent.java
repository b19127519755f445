package com.velsario.ifestarms.event;

import com.velsario.ifestarms.keep.INoProguard;

/**
 * desc : 样式切换事件
 */
public class StyleChangeEvent implements INoProguard {
}
