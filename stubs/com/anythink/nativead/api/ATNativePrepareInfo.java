package com.anythink.nativead.api;

/**
 * Stand-in for the TopOn (AnyThink) mediation SDK's prepare info: the views it is told about; the
 * stand-in ads use none.
 */
public class ATNativePrepareInfo {
}
