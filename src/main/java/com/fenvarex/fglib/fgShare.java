/*
 * Wraps a plain-text send intent in Android's chooser so the user picks which app shares the text.
 */
package com.fenvarex.fglib;

import android.app.Activity;
import android.content.Intent;

class fgShare {
    /**
     * Opens Android's share sheet with the text; an empty subject is left out.
     */
    static void Share(Activity activity, String text, String subject) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // subject must not be null, as its length is read.
        if (subject.length() > 0)
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
