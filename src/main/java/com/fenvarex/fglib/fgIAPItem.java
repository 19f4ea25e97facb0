/*
 * Holds an item's id, its user data and whether it is consumable.
 */
package com.fenvarex.fglib;

/**
 * One in-app item registered by fgIAP.initIAPs.
 */
class fgIAPItem {
    String id;
    /**
     * Stored by fgIAP.purchase; null until then.
     */
    String user_data;
    boolean consumable;

    fgIAPItem(String id, boolean nonConsumable, boolean subscription) {
        this.id = id;
        // Consumable only when neither flag is set: (false, false) gives true, and either flag
        // true gives false.
        consumable = !nonConsumable && !subscription;
    }
}
