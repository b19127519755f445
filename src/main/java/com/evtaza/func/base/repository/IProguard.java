package com.evtaza.func.base.repository;

import java.io.Serializable;

/**
 * A bean parsed from the FuncKit server's JSON. Beans go into fragment arguments with
 * putSerializable, so each one is Serializable.
 */
public interface IProguard extends Serializable {
    /**
     * Whether the parsed data is complete enough to show.
     */
    boolean isAvailable();
}
