/*
 * Marker event with no fields; its type alone is the signal.
 */
package com.velsario.ifestarms.event;

import com.velsario.ifestarms.keep.INoProguard;

public class CCPhyGenerateEvent implements INoProguard {
}
