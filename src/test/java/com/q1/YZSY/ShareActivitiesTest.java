/*
 * Drives the share callback activities under Robolectric. A null request to WXEntryActivity starts
 * nothing, while an empty message launches the game's main activity. A shown message raises a
 * toast only when it carries an extension object, and the other entry activities stay open after
 * setup.
 */
package com.q1.YZSY;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.q1.YZSY.apshare.ShareEntryActivity;
import com.q1.YZSY.ddshare.DDShareActivity;
import com.q1.YZSY.wxapi.WXEntryActivity;
import com.q1.YZSY.yxapi.YXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.yixin.utils.YXMessage;

@RunWith(RobolectricTestRunner.class)
public class ShareActivitiesTest {

    @Test
    public void shareCallbacks() {
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        wx.onGetMessageFromWXReq(null);
        // A null request is ignored, so the started-activity queue is still empty here.
        assertNull(shadowOf(wx).getNextStartedActivity());
        wx.onGetMessageFromWXReq(new WXMediaMessage(null));
        Intent launch = shadowOf(wx).getNextStartedActivity();
        assertEquals("com.DRALATIA.Activity.MainActivity", launch.getComponent().getClassName());
        wx.onShowMessageFromWXReq(new WXMediaMessage(null));
        wx.onShowMessageFromWXReq(null);
        // Neither the empty message nor null produced a toast, so the only toast is the extension
        // text checked next.
        assertEquals(0, ShadowToast.shownToastCount());
        wx.onShowMessageFromWXReq(new WXMediaMessage(new WXAppExtendObject("room=7")));
        assertEquals("room=7", ShadowToast.getTextOfLatestToast());
        YXEntryActivity yx = Robolectric.buildActivity(YXEntryActivity.class).setup().get();
        yx.onReceiveMessageFromYX(new YXMessage());
        // ShareEntryActivity and DDShareActivity get no message at all; the loop only checks that
        // none of the three finished itself, yx even after receiving a message.
        for (Activity a : new Activity[]{yx, Robolectric.buildActivity(ShareEntryActivity.class).setup().get(),
                Robolectric.buildActivity(DDShareActivity.class).setup().get()}) {
            assertFalse(a.isFinishing());
        }
    }
}
