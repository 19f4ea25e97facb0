/*
 * Builds fgGame once, then replays the session file: each line splits into a key and the rest and
 * becomes a clock move, a tap, Back or a CallFromCPP call, after which the main looper is idled
 * and report prints what changed on Android's side. The shown map carries notifications from one
 * step to the next, and a tap on a finished game swaps controller for a new activity.
 */
package com.fenvarex.fglib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the game under Robolectric, which plays Android's part, and runs the session file named by
 * -Dsession, one step a line:
 * <pre>
 * KEY VALUE            a command with a plain value
 * KEY: a|b|c           a command with one list
 * KEY: a|b; c; d       a command with three lists
 * wait SECONDS         the clock moves on; each alarm due fires
 * tap NAME             the shown notification NAME is tapped
 * back                 Back is pressed
 * </pre>
 * Not in the default test run: mvn -q test -Dtest=Play -Dsession=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    /**
     * Swapped for a new activity when a tap arrives after the game finished.
     */
    ActivityController<fgGame> controller;
    /**
     * Notifications seen after the previous step, keyed by tag, so report prints only changes.
     */
    Map<String, Notification> shown = new HashMap<>();

    @Test
    public void play() throws Exception {
        // Alarms the game sets then fire by themselves once the idled clock reaches them.
        ShadowAlarmManager.setAutoSchedule(true);
        ShadowLog.stream = System.out;
        controller = Robolectric.buildActivity(fgGame.class).setup();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("session")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#"))
                continue;
            System.out.println("> " + line);
            // Splits at the first space only: "KEY: a|b; c; d" gives key "KEY:" and rest "a|b; c;
            // d".
            String[] kv = line.split(" ", 2);
            String key = kv[0], rest = kv.length > 1 ? kv[1] : "";
            if (key.equals("wait")) {
                ShadowLooper.idleMainLooper(Long.parseLong(rest), TimeUnit.SECONDS);
            } else if (key.equals("tap")) {
                tap(rest);
            } else if (key.equals("back")) {
                controller.get().onBackPressed();
            } else if (key.endsWith(":")) {
                key = key.substring(0, key.length() - 1);
                // The -1 limit keeps empty trailing parts, so "a;b;" still counts as three lists;
                // any other count, two included, sends the whole rest as one list, semicolons and
                // all.
                String[] lists = rest.split(";", -1);
                if (lists.length == 3)
                    fgGame.CallFromCPP(key, entries(lists[0]), entries(lists[1]), entries(lists[2]));
                else
                    fgGame.CallFromCPP(key, entries(rest));
            } else {
                fgGame.CallFromCPP(key, rest);
            }
            ShadowLooper.idleMainLooper();
            report();
        }
    }

    /**
     * Trimming first makes a blank list give no entries rather than one empty entry; -1 keeps
     * empty ones, so " a||b " gives a, an empty string and b.
     */
    static String[] entries(String list) {
        list = list.trim();
        return list.isEmpty() ? new String[0] : list.split("\\|", -1);
    }

    void tap(String name) {
        NotificationManager nm = controller.get().getSystemService(NotificationManager.class);
        Notification n = shadowOf(nm).getNotification(name, 0);
        if (n == null) {
            System.out.println("no notification " + name);
            return;
        }
        // An auto-cancel notification is removed first, as Android does when one is tapped.
        if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0)
            nm.cancel(name, 0);
        Intent intent = shadowOf(n.contentIntent).getSavedIntent();
        // A finished activity cannot take the intent, so a new one is built from it as a cold
        // start; otherwise it arrives through onNewIntent.
        if (controller.get().isFinishing())
            controller = Robolectric.buildActivity(fgGame.class, intent).setup();
        else
            controller.newIntent(intent);
    }

    /** Prints what Android shows after a step: notifications shown or removed, activities started. */
    void report() {
        fgGame game = controller.get();
        Map<String, Notification> now = new HashMap<>();
        for (StatusBarNotification s : game.getSystemService(NotificationManager.class).getActiveNotifications()) {
            now.put(s.getTag(), s.getNotification());
            // Compared by identity, so reposting the same tag with a new Notification prints it
            // again.
            if (shown.get(s.getTag()) != s.getNotification())
                System.out.println("notification shown " + s.getTag() + " \""
                        + s.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE)
                        + "\" on channel " + s.getNotification().getChannelId());
        }
        for (String tag : shown.keySet())
            if (!now.containsKey(tag))
                System.out.println("notification removed " + tag);
        shown = now;
        // Drains every start recorded since the last step; a chooser's EXTRA_INTENT holds the
        // wrapped send intent.
        for (Intent i; (i = shadowOf(game).getNextStartedActivity()) != null; ) {
            Intent inner = i.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
            System.out.println("started " + i.getAction() + (inner == null ? "" : " text \""
                    + inner.getStringExtra(Intent.EXTRA_TEXT) + "\" subject \""
                    + inner.getStringExtra(Intent.EXTRA_SUBJECT) + "\""));
        }
        // Finishing alone does not destroy the activity here, so it is taken through pause, stop
        // and destroy once, and the destroyed check keeps this from repeating on later steps.
        if (game.isFinishing() && !game.isDestroyed()) {
            System.out.println("fgGame is finishing");
            controller.pause().stop().destroy();
        }
    }
}
