/*
 * Declares a callback that receives one int item type on an item click.
 */
package com.velsario.ifestarms.interfaces;

public interface HomeItemClickListener {

    void onItemClick(int itemType);
}
