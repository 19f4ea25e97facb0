/*
 * Tests fgGame under Robolectric with its natives shadowed by ShadowfgGame, driving it through
 * CallFromCPP and checking both Android's alarm, notification and activity services and the calls
 * recorded for the native side. Each test gets a fresh activity from start, whose auto-scheduled
 * alarms fire as the main looper's clock is idled, so notification timing is tested by moving that
 * clock.
 */
package com.fenvarex.fglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;

import com.fenvarex.spotit.ttks.R;

@RunWith(RobolectricTestRunner.class)
public class fgGameTest {
    /**
     * Static in the shadow, so it keeps calls across tests unless cleared.
     */
    List<String> calls = ShadowfgGame.calls;
    ActivityController<fgGame> controller;
    fgGame game;
    AlarmManager alarms;
    NotificationManager notifications;

    @Before
    public void start() {
        // Cleared before setup so the startup calls come first and all belong to this activity.
        calls.clear();
        ShadowAlarmManager.setAutoSchedule(true);
        controller = Robolectric.buildActivity(fgGame.class).setup();
        game = controller.get();
        alarms = game.getSystemService(AlarmManager.class);
        notifications = game.getSystemService(NotificationManager.class);
    }

    String last() {
        return calls.get(calls.size() - 1);
    }

    List<ScheduledAlarm> scheduled() {
        return shadowOf(alarms).getScheduledAlarms();
    }

    @Test
    public void startSendsCacheDirVersionAndInstant() {
        // Startup sends exactly three calls, in order: cache dir, version name, instant flag.
        assertEquals(3, calls.size());
        String dir = calls.get(0).substring("cachedir ".length());
        // The cache path must end in /images/ and already exist as a directory.
        assertTrue(calls.get(0).startsWith("cachedir ") && dir.endsWith("/images/"));
        assertTrue(new File(dir).isDirectory());
        assertEquals(Arrays.asList("version_name 1.3.10", "googleplay_instant 0"), calls.subList(1, 3));
    }

    @Test
    public void notificationIsScheduledShownAndTapped() {
        long now = ShadowSystem.currentTimeMillis();
        fgGame.CallFromCPP("notificationset", new String[] {"a", "60", "First", "", ""});
        // Setting a name again replaces its alarm, so three calls leave two alarms.
        fgGame.CallFromCPP("notificationset", new String[] {"a", "60", "First", "", ""});
        // Values are name, delay in seconds, title, channel id and channel name; a's empty channel
        // fields give the Notifications channel.
        fgGame.CallFromCPP("notificationset", new String[] {"b", "120", "Second", "ch2", "Two"});
        assertEquals(2, scheduled().size());
        assertEquals(AlarmManager.RTC_WAKEUP, scheduled().get(0).type);
        assertEquals(now + 60000, scheduled().get(0).triggerAtTime);
        assertEquals("Two", notifications.getNotificationChannel("ch2").getName());
        assertEquals("Notifications", notifications.getNotificationChannel("Notifications").getName());

        // At 59 s nothing shows; 61 more seconds reach 120 s, when both alarms are due.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertEquals(0, notifications.getActiveNotifications().length);
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        Notification a = shadowOf(notifications).getNotification("a", 0);
        Notification b = shadowOf(notifications).getNotification("b", 0);
        assertEquals("First", a.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Notifications", a.getChannelId());
        assertEquals("ch2", b.getChannelId());
        assertEquals(R.drawable.ic_notif, a.getSmallIcon().getResId());

        // Each notification's tap reports its own name, even after a later one was posted.
        controller.newIntent(shadowOf(a.contentIntent).getSavedIntent());
        assertEquals("notificationorigin a", last());

        calls.clear();
        // Starting a new activity from b's intent is the cold path: the name is reported once and
        // the notification extra is gone from its intent afterwards.
        fgGame cold = Robolectric.buildActivity(fgGame.class, shadowOf(b.contentIntent).getSavedIntent()).setup().get();
        assertEquals(1, calls.stream().filter("notificationorigin b"::equals).count());
        assertNull(cold.getIntent().getStringExtra("notification"));
    }

    @Test
    public void notificationIsCancelledAndRemoved() {
        fgGame.CallFromCPP("notificationset", new String[] {"a", "60", "First", "", ""});
        fgGame.CallFromCPP("notificationset", new String[] {"b", "10", "Second", "", ""});
        // A new process starts with no names in memory, yet the alarm set earlier is cancelled.
        Robolectric.buildActivity(fgGame.class).setup();
        fgGame.CallFromCPP("notificationcancel", "a");
        fgGame.CallFromCPP("notificationcancel", "unknown");
        // Only b's alarm remains, told apart by its pending intent's name extra.
        assertEquals(1, scheduled().size());
        assertEquals("b", shadowOf(scheduled().get(0).operation).getSavedIntent().getStringExtra("name"));

        // 61 s passes b's 10 s delay while a's cancelled alarm never fires.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(1, notifications.getActiveNotifications().length);
        fgGame.CallFromCPP("notificationremove", "b");
        assertEquals(0, notifications.getActiveNotifications().length);
    }

    /**
     * Sends share with the values and returns the send intent from the chooser after checking its
     * action, type and that the first value became the text.
     */
    Intent shared(String... v) {
        fgGame.CallFromCPP("share", v);
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("text", send.getStringExtra(Intent.EXTRA_TEXT));
        return send;
    }

    @Test
    public void shareOpensTheShareSheet() {
        // Two values set the subject from the second; three set none.
        assertEquals("second", shared("text", "second").getStringExtra(Intent.EXTRA_SUBJECT));
        assertFalse(shared("text", "b", "c").hasExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void inAppItemsArePurchasedAndReported() {
        // coins appears in both the first and the third list, yet findItem gives a consumable
        // entry for it.
        fgGame.CallFromCPP("iapinit", new String[] {"coins"}, new String[] {"noads"}, new String[] {"coins", "vip"});
        // Each purchase carries an item id and then user data kept on that item.
        fgGame.CallFromCPP("iappurchase", new String[] {"coins", "u1"});
        fgGame.CallFromCPP("iappurchase", new String[] {"noads", "u2"});
        fgIAP iap = game._iap;
        assertTrue(iap.findItem("coins").consumable);
        assertEquals("u1", iap.findItem("coins").user_data);
        assertFalse(iap.findItem("noads").consumable);
        assertEquals("u2", iap.findItem("noads").user_data);
        // An unknown id returns false and logs under the fgIap tag.
        assertFalse(iap.purchase("nope", "u3"));
        assertTrue(ShadowLog.getLogsForTag("fgIap").stream().anyMatch(l -> l.msg.equals("Could not find iap nope")));

        calls.clear();
        // The six fields follow iapdetails joined by colons, so the empty last one leaves a
        // trailing colon.
        iap.sendInfos("coins", "Pack", 199, "$1.99", "desc", "");
        // The report gives the id, the user data stored at purchase, then the two given strings.
        iap.setAsPurchased(iap.findItem("coins"), "o1", "t1");
        iap.setAsNotPurchased("vip");
        iap.setAsRestored("noads");
        // true and false are reported as success and error.
        iap.PurchasesQueried(true);
        iap.PurchasesQueried(false);
        assertEquals(Arrays.asList("iapdetails coins:Pack:199:$1.99:desc:", "iappurchased coins u1 o1 t1",
                "iapnotpurchased vip", "iaprestored noads", "iappurchasesqueried success",
                "iappurchasesqueried error"), calls);
    }

    @Test
    public void activityResultReachesNativeAndBackCloses() {
        // RESULT_OK is -1, so the recorded call reads 7 -1.
        game.onActivityResult(7, Activity.RESULT_OK, new Intent());
        assertEquals("activityresult 7 -1", last());
        game.onBackPressed();
        assertTrue(game.isFinishing());
    }

    @Test
    public void formatFromCPPCapsFractionDigits() {
        // The US locale fixes the comma grouping and decimal point; the second argument caps
        // fraction digits and a zero fraction is dropped, so 2.0 gives 2.
        Locale.setDefault(Locale.US);
        assertEquals("1,234.5", fgGame.FormatFromCPP(1234.5f, 1));
        assertEquals("2", fgGame.FormatFromCPP(2.0f, 1));
    }

    @Test
    public void unknownCallsAreLoggedAndOthersDoNothing() {
        calls.clear();
        // These keys are accepted with no error logged and nothing sent to native.
        for (String key : new String[] {"notificationaskpermissions", "debug", "iap_debug_consumeall"})
            fgGame.CallFromCPP(key, "");
        fgGame.CallFromCPP("iaprestore", new String[0]);
        fgGame.CallFromCPP("kochava", new String[] {"event"});
        assertTrue(ShadowLog.getLogsForTag("fgGame").stream().noneMatch(l -> l.type == android.util.Log.ERROR));

        // Unknown keys log an error whose prefix names the overload: (str), (list), or (list,list)
        // for the three-list form.
        fgGame.CallFromCPP("nope", "x");
        fgGame.CallFromCPP("nope", new String[] {"x"});
        fgGame.CallFromCPP("nope", new String[0], new String[0], new String[0]);
        assertEquals(Arrays.asList("(str)UNKNOWN CALL nope", "(list)UNKNOWN CALL nope", "(list,list)UNKNOWN CALL nope"),
                ShadowLog.getLogsForTag("fgGame").stream().filter(l -> l.type == android.util.Log.ERROR).map(l -> l.msg).toList());
        assertTrue(calls.isEmpty());
    }
}
