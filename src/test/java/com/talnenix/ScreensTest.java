/*
 * Checks three screens the SDK shows, each through Robolectric. It covers the consent activity's
 * two buttons and the log line each click writes, the notification NotificationReceiver posts and
 * the activity its tap opens, and the exit native ad layout filled by ExitUpArpuRender. The
 * notification test reaches into the properties singleton by reflection and restores the value it
 * changes, since other tests share that object. The render test feeds an ad with a media view and
 * then one with only a main image URL into the same root, to see the content frame swap its single
 * child.
 */
package com.talnenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnenix.commonsdk.base.activity.GDPRActivity;
import com.talnenix.commonsdk.base.constans.BaseConstans;
import com.talnenix.commonsdk.base.receiver.NotificationReceiver;
import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.talnenix.nativead.unitgroup.api.CustomNativeAd;
import com.talnenix.upsdkplugin.ExitUpArpuRender;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Properties;

/**
 * Jobs 8, 9 and 14: the GDPR screen, the local notification and the exit native ad view.
 */
public class ScreensTest extends SdkTestSupport {

    @Test
    public void gdprScreenShowsTwoLabelledButtonsAndLogsClicks() {
        // setup() creates, starts and resumes the activity, so its layout is inflated before
        // findViewById looks for the buttons.
        GDPRActivity activity = Robolectric.buildActivity(GDPRActivity.class).setup().get();
        Button agree = activity.findViewById(com.talnenix.commonsdk.R.id.bt_agree);
        Button reject = activity.findViewById(com.talnenix.commonsdk.R.id.bt_reject);
        assertEquals("Agree", agree.getText().toString());
        assertEquals("Reject", reject.getText().toString());

        agree.performClick();
        reject.performClick();
        // ShadowLog keeps what android.util.Log wrote; both click messages must appear under the
        // activity's tag.
        String log = ShadowLog.getLogsForTag("GDPRActivity").toString();
        assertTrue(log, log.contains("点击了同意按钮") && log.contains("点击了拒绝按钮"));
    }

    @Test
    public void notificationOpensMainActivityAndNeedsThatClass() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The message extra alone is enough for the receiver to post a notification.
        new NotificationReceiver().onReceive(app, new Intent().putExtra(NotificationReceiver.INTENT_NOTIFICATION_MSG, "Your energy is full"));

        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Talnenix Game", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your energy is full", notification.extras.getString(Notification.EXTRA_TEXT));
        // The tap is expected to open GDPRActivity; the second half of the test shows this class
        // comes from the main activity property.
        assertEquals(GDPRActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        Field field = TalnenixPropertiesUtils.class.getDeclaredField("mProperties");
        field.setAccessible(true);
        Properties properties = (Properties) field.get(TalnenixPropertiesUtils.getInstance());
        String main = properties.getProperty(BaseConstans.BASE_GAME_MAIN_ACTIVITY_CLASS_NAME);
        // A class name that cannot be found should stop the receiver from posting; the finally
        // restores the shared property.
        properties.setProperty(BaseConstans.BASE_GAME_MAIN_ACTIVITY_CLASS_NAME, "com.example.game.NoSuchActivity");
        try {
            new NotificationReceiver().onReceive(app, new Intent().putExtra(NotificationReceiver.INTENT_NOTIFICATION_MSG, "again"));
        } finally {
            properties.setProperty(BaseConstans.BASE_GAME_MAIN_ACTIVITY_CLASS_NAME, main);
        }
        // Still only the one notification from the first call.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void exitRenderPutsMediaViewElseMainImage() {
        ExitUpArpuRender render = new ExitUpArpuRender(app);
        View root = render.createView(app, 0);
        FrameLayout content = root.findViewById(com.talnenix.upsdkplugin.R.id.fl_native_ad_content);
        assertNotNull(content);

        final View media = new View(app);
        // The media view already has a parent, yet the assertions expect the render to make it the
        // frame's only child.
        new FrameLayout(app).addView(media);
        render.renderAdView(root, new CustomNativeAd() {
            @Override
            public View getAdMediaView(Object... objects) {
                return media;
            }
        });
        assertEquals(1, content.getChildCount());
        assertEquals(media, content.getChildAt(0));

        CustomNativeAd imageAd = new CustomNativeAd();
        imageAd.setMainImageUrl(SERVER.url("/img/main.png").toString());
        // Same root again: the earlier media view is replaced, leaving one child.
        render.renderAdView(root, imageAd);
        assertEquals(1, content.getChildCount());
        ImageView image = (ImageView) content.getChildAt(0);
        // ImageLoader reports the URI it is loading into the view; startsWith accepts anything
        // appended after the URL.
        String loading = ImageLoader.getInstance().getLoadingUriForView(image);
        assertTrue(loading, loading.startsWith(imageAd.getMainImageUrl()));
    }
}
