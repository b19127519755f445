package com.velsario.ifestarms.database;

import com.velsario.ifestarms.database.entity.VernacularEntity;

import java.util.List;

/**
 * The explanations (table explain) of almanac words and names; ad.splash.render.VernacularDaoImpl
 * reads them for the almanac database.
 */
public interface VernacularDao {

    /** The rows whose name is one of names, in table order. */
    List<VernacularEntity> getEntities(String[] names);
}
