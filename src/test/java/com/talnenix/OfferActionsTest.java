/*
 * Exercises OfferActions statics against the mock server and a shadowed package manager. Clicks go
 * through an IExHandler set on the SdkContext singleton, which records what it was given and runs
 * the click-recorded callback behind the stored per-offer click count. Tracking dispatch is judged
 * by the requests the server logs. Their URLs carry {gaid} and {extra} placeholders filled from a
 * TrackInfo, and the offer's trackFlag decides whether impression URLs go out along with the
 * action. The other tests cover the per-action flag checks and the installed-app lookup, first by
 * package name and then by deep link.
 */
package com.talnenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.gson.Gson;
import com.talnenix.basead.entity.AdTrack;
import com.talnenix.basead.entity.TrackInfo;
import com.talnenix.basead.impression.OfferActions;
import com.talnenix.core.api.IExHandler;
import com.talnenix.core.common.base.SdkContext;
import com.talnenix.core.common.entity.AdRequestInfo;
import com.talnenix.core.common.entity.BaseOffer;
import com.talnenix.core.common.entity.MyOffer;
import com.talnenix.core.common.entity.NormalOffer;
import com.talnenix.core.common.entity.OfferSetting;
import com.talnenix.core.common.listener.OfferClickListener;

import org.junit.Test;

import java.util.Collections;

/**
 * Job 11: offer clicks through the app's handler, tracking dispatch, and the checks they use.
 */
public class OfferActionsTest extends SdkTestSupport {

    /**
     * Placeholder values: {gaid} becomes G1 from trackParams and {extra} becomes E1 from
     * extraParams.
     */
    private static TrackInfo trackInfo() {
        TrackInfo info = new TrackInfo();
        info.trackParams = Collections.singletonMap("gaid", "G1");
        info.extraParams = Collections.singletonMap("extra", "E1");
        return info;
    }

    /**
     * Offer JSON with one impression URL and one action URL keyed by the action string; for action
     * "8" the action URL is <server>/act8?g={gaid}&x={extra}, expected on the wire as
     * /act8?g=G1&x=E1.
     */
    private String offerJson(int trackFlag, String action) {
        String url = SERVER.url("/").toString();
        return "{\"offerId\":\"o1\",\"setting\":{\"trackFlag\":" + trackFlag + "},\"impressionTrack\":[\"" + url + "imp?g={gaid}\"],"
                + "\"actionTrack\":{\"" + action + "\":[\"" + url + "act" + action + "?g={gaid}&x={extra}\"]}}";
    }

    @Test
    public void clickGoesThroughAppHandlerAndRecordsMyOffer() {
        final String[] seen = {null};
        // The handler sits on a singleton, so the finally below removes it to keep it out of later
        // tests.
        SdkContext.getInstance().setExHandler(new IExHandler() {
            @Override
            public void handleOfferClick(Context context, AdRequestInfo offer, BaseOffer item, String microMark, String gaid, Runnable onClickRecorded, OfferClickListener listener) {
                seen[0] = item.getOfferId() + " " + microMark + " " + gaid;
                // The click count asserted below comes from running this callback.
                onClickRecorded.run();
            }
        });
        AdTrack adTrack = new AdTrack();
        adTrack.gaid = "G1";
        MyOffer offer = new Gson().fromJson("{\"offerId\":\"m1\"}", MyOffer.class);
        try {
            assertTrue(OfferActions.clickOffer(app, new AdRequestInfo(), offer, adTrack, "mark", null));
        } finally {
            SdkContext.getInstance().setExHandler(null);
        }
        assertEquals("m1 mark G1", seen[0]);
        // The count is kept under the key <offerId>_count, here m1_count, in the
        // offer_click_record preferences.
        assertEquals(1, app.getSharedPreferences("offer_click_record", Context.MODE_PRIVATE).getInt("m1_count", 0));

        // With the handler removed, the same click is expected to return false.
        assertFalse(OfferActions.clickOffer(app, new AdRequestInfo(), offer, adTrack, "mark", null));
    }

    @Test
    public void impressionActionSendsImpressionUrlsOnlyWhenTrackFlagAllows() throws Exception {
        OfferActions.dispatchAction(OfferActions.ACTION_8, new Gson().fromJson(offerJson(1, "8"), NormalOffer.class), trackInfo());
        assertNotNull(awaitRequest("GET /imp?g=G1"));
        assertNotNull(awaitRequest("GET /act8?g=G1&x=E1"));

        // Cleared so the second dispatch's requests are checked alone.
        REQUESTS.clear();
        OfferActions.dispatchAction(OfferActions.ACTION_8, new Gson().fromJson(offerJson(0, "8"), NormalOffer.class), trackInfo());
        assertNotNull(awaitRequest("GET /act8?g=G1&x=E1"));
        // Waits past the action request so that a late impression request would have arrived
        // before counting; with trackFlag 0 there should be none.
        Thread.sleep(300);
        assertEquals(0, countRequests("/imp"));
    }

    @Test
    public void myOfferGoesToMyOfferTracker() throws Exception {
        // A MyOffer with ACTION_1 still gets its action URL sent with both placeholders filled.
        OfferActions.dispatchAction(OfferActions.ACTION_1, new Gson().fromJson(offerJson(1, "1"), MyOffer.class), trackInfo());
        assertNotNull(awaitRequest("GET /act1?g=G1&x=E1"));
    }

    @Test
    public void adTypeAllowedByTrackFlags() {
        OfferSetting track = new Gson().fromJson("{\"trackFlag\":1}", OfferSetting.class);
        OfferSetting extra = new Gson().fromJson("{\"extraTrackFlag\":1}", OfferSetting.class);
        // trackFlag 1 allows ACTION_1 and ACTION_8; ACTION_9 needs extraTrackFlag instead, and
        // trackFlag does not allow ACTION_6.
        assertTrue(OfferActions.isAdTypeAllowed(OfferActions.ACTION_1, track));
        assertTrue(OfferActions.isAdTypeAllowed(OfferActions.ACTION_8, track));
        assertFalse(OfferActions.isAdTypeAllowed(OfferActions.ACTION_9, track));
        assertTrue(OfferActions.isAdTypeAllowed(OfferActions.ACTION_9, extra));
        assertFalse(OfferActions.isAdTypeAllowed(OfferActions.ACTION_6, track));
    }

    @Test
    public void installedByPackageElseByDeepLink() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.other.game";
        shadowOf(app.getPackageManager()).installPackage(installed);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("othergame://open"));
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.activityInfo = new ActivityInfo();
        resolveInfo.activityInfo.packageName = "com.other.app";
        resolveInfo.activityInfo.name = "OpenActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, resolveInfo);

        assertTrue(OfferActions.isPackageInstalled(app, "com.other.game"));
        assertFalse(OfferActions.isPackageInstalled(app, "com.missing.game"));
        assertTrue(OfferActions.isAppInstalled(app, new Gson().fromJson("{\"packageName\":\"com.other.game\"}", BaseOffer.class)));
        // The package is missing, but the deep link resolves to an activity, so the app counts as
        // installed; a deep link that resolves to nothing gives false.
        assertTrue(OfferActions.isAppInstalled(app, new Gson().fromJson("{\"packageName\":\"com.missing.game\",\"deepLink\":\"othergame://open\"}", BaseOffer.class)));
        assertFalse(OfferActions.isAppInstalled(app, new Gson().fromJson("{\"packageName\":\"com.missing.game\",\"deepLink\":\"nogame://open\"}", BaseOffer.class)));
    }
}
