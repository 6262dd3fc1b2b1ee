/*
 * Checks under Robolectric that Configuration follows the app's resources and ConfigMain: the
 * TAYPOY offer's TIPS entry equals the init_faile_tip string, the task, gift shop and MVP store
 * config names end in the TR key, and the contact and live support URLs use https.
 */
package com.syvitia.pokerdeluxe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.syvitia.pokerdeluxe.offer.IOffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationTest
{
    @Test
    public void offerParamsAndConfigNamesComeFromTheSettings()
    {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(com.syvitia.poker_en.R.string.init_faile_tip),
                Configuration.getOfferParamByType(context, IOffer.CurrentOffers.TAYPOY).get("TIPS"));
        String key = ConfigMain.Key.TR.value;
        // With the key _tr, each name must end in _tr.xml.
        assertTrue(Configuration.getTaskConfigName().endsWith(key + ".xml"));
        assertTrue(Configuration.getGiftShopConfigName().endsWith(key + ".xml"));
        assertTrue(Configuration.getMvpStoreConfigName().endsWith(key + ".xml"));
        assertTrue(Configuration.getContactUsUrl(context, "key", "1.2.4").startsWith("https://"));
        assertTrue(Configuration.getLiveSupportUrl(true, "name", "1", "key", "info").startsWith("https://"));
        // Both values of the first live support argument are covered.
        assertTrue(Configuration.getLiveSupportUrl(false, "name", "1", "key", "info").startsWith("https://"));
    }
}
