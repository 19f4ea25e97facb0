/*
 * Base for store billing that keeps the product and subscription ids sent from native code and
 * reports purchase events back to native code through fgGame's static calls. initIAPs fills the
 * two lists, purchase looks an id up in them and records its user data, and subclasses supply
 * restore and consumeAll. The lifecycle hooks do nothing here.
 */
package com.fenvarex.fglib;

import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

// Base class for IAP (Can send purchase status up to C++ Game)
abstract class fgIAP {
    fgGame game;
    public String TAG = "fgIap";
    List<fgIAPItem> _products = new ArrayList<>();
    List<fgIAPItem> _subscriptions = new ArrayList<>();

    fgIAP(fgGame g) {
        game = g;
    }
    abstract void restore();

    abstract void consumeAll();

    /**
     * Searches products before subscriptions and returns the first match, or null; an id in both
     * lists resolves to the product.
     */
    fgIAPItem findItem(String id) {
        for (fgIAPItem p : _products) {
            if (p.id.equals(id))
                return p;
        }
        for (fgIAPItem p : _subscriptions) {
            if (p.id.equals(id))
                return p;
        }
        return null;
    }

    void log(String str) {
        game.Log(TAG, str);
    }

    public void setAsPurchased(fgIAPItem p, String orderId, String transactionId) {

        fgGame.CallFromJava4("iappurchased", p.id, p.user_data, orderId, transactionId);
    }

    public void setAsNotPurchased(String id) {
       fgGame.CallFromJava("iapnotpurchased", id);
    }

    public void setAsRestored(String id) {
        fgGame.CallFromJava("iaprestored", id);
    }

    public void PurchasesQueried(boolean success) {
        log("PurchasesQueried " + success);
        fgGame.CallFromJava("iappurchasesqueried", success ? "success" : "error");
    }

    /**
     * Sends one colon-joined string; id "gems", title "Gems", 199 cents, "$1.99", "Pack" and an
     * empty introPrice give "gems:Gems:199:$1.99:Pack:".
     */
    public void sendInfos(String id, String title, int priceCents, String priceString, String description, String introPrice) {
        String str = id + ":" + title + ":" + Integer.toString(priceCents) +
                ":" + priceString + ":" + description + ":"+introPrice;
        fgGame.CallFromJava("iapdetails", str);

    }

    /**
     * Appends without clearing, so a second call adds the same ids again; the second list gets the
     * first flag set to true and the subscriptions the second.
     */
    void initIAPs(String[] list_iap, String[] list_nocons, String list_subs[]) {
        log("InitIAPs " + list_iap.length + " "+ list_nocons.length + " "+ list_subs.length);
        for (int i = 0; i < list_iap.length; i++) {
            _products.add(new fgIAPItem(list_iap[i], false, false));
        }

        for (int i = 0; i < list_nocons.length; i++) {
            _products.add(new fgIAPItem(list_nocons[i], true, false));
        }

        for (int i = 0; i < list_subs.length; i++) {
            _subscriptions.add(new fgIAPItem(list_subs[i], false, true));
        }
    }

    /**
     * Logs an error and returns false for an unknown id; otherwise stores user_data on the item,
     * which setAsPurchased later sends up, and returns true without contacting any store.
     */
    boolean purchase(String id, String user_data) {

        fgIAPItem iapItem = findItem(id);
        if (iapItem == null) {
            Log.e(TAG, "Could not find iap "+id);
            return false;
        } else {
            iapItem.user_data = user_data;
        }

        log("Purchasing " + iapItem.id +" "+ iapItem.consumable+ " "+iapItem.user_data);
        return true;
    }

    void destroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    void resume() {
    }

    void initialize() {
		
    }
}
