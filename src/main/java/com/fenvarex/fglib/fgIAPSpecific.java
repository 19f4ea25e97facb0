package com.fenvarex.fglib;

// IAP Specific class, inherits from IAP
class fgIAPSpecific extends fgIAP {

    fgIAPSpecific(fgGame g) {
        super(g);
    }

    /**
     * restore and consumeAll do nothing here, so those commands send nothing back to the game.
     */
    @Override
    void restore() {
    }

    @Override
    void consumeAll() {
    }


}
