/*
 * Checks under Robolectric that the manifest's application starts the SDK: the shared channel
 * exists with its codes, configuration changes reach QuataVanApi, and the process name lookup
 * works.
 */
package com.quatavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;

import com.quatavan.android.core.QuataVanApi;
import com.quatavan.android.platform.LongMaoChannel;
import com.quatavan.android.platform.QuataVanChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The application that Android creates from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class YWApplicationTest {

    @Test
    public void startCreatesTheChannelWithTheFlagAsSdkCode() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof YWApplication);
        QuataVanChannel channel = QuataVanApi.getInstance().getChannel();
        assertTrue(channel instanceof LongMaoChannel);
        // Both values come from the sdkCode and sdkVersionCode manifest params that onAppCreate
        // reads.
        assertEquals("longmao", channel.getSdkCode());
        assertEquals("longmao_sdk", channel.getSdkVersionCode());
    }

    @Test
    public void configurationChangeIsHandedOn() {
        Configuration config = new Configuration();
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        RuntimeEnvironment.getApplication().onConfigurationChanged(config);
        // The message is the one QuataVanApi.onConfiguration logs, so finding it shows the
        // application passed the change on.
        assertTrue(ShadowLog.getLogsForTag("YWLogger").stream()
                .anyMatch(log -> log.msg.equals("onConfiguration: " + config)));
    }

    @Test
    public void processNameIsThisProcessAndNullWithoutContext() {
        YWApplication app = (YWApplication) RuntimeEnvironment.getApplication();
        assertEquals(app.getPackageName(), app.getProcessName(app));
        // For the app itself the process is named after its package, and a null context yields
        // null rather than a name.
        assertNull(app.getProcessName(null));
    }
}
