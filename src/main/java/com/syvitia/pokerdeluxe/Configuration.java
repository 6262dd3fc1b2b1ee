/*
 * Holds the fixed settings of one game build: ids read from the TR entries of ConfigMain, feature
 * switches, offer parameters, store prices and products, and service addresses. The id and key
 * getters feed the rest: getKey supplies the suffix of the three XML config paths, and getGameId
 * goes into the support and contact addresses. The billing code reads getSkus to check the store
 * inventory and decrypts publicBase64Key before billing setup starts. Every feature switch returns
 * a constant, so callers can branch on it with no setup or shared state.
 */
package com.syvitia.pokerdeluxe;

import android.content.Context;
import android.os.Build;

import com.syvitia.pokerdeluxe.offer.IOffer;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class Configuration
{

    /**
     * Encrypted form of the store's public key. BillingManager.init passes it through
     * AESEncrypter.decrypt before handing it to IabHelper, so a new key must be stored encrypted
     * the same way.
     */
    public static String publicBase64Key = "b982bbsK7UXt5UyE+WKruCqxwQ0ceaz94pUigrUmearo9+ZYxxo5yVG9EJg5ytF56q30lO78P9x93KzQEnh2gLslZh0vSYWO7K99GTdEg1wbgyFepG5NWcoNQsclSOS1z1GYeVrdPhekRxlas+6SK4I0i3OQM/ugSNFnDmOrys270+QdyTt3UhkGwJ7FNPAJc+zG0uU01WR53RbNbyqipI+GLuLuoiYBiY6H6XPBG9+U+899nj3YPaA73G7ZrWdegyO6LOcVU6YTc9f9pukke8ri0jAhNeiCnooR5PZehrXFBrFF9N2KwtLvatXB+2LOtZBPcYmguYsh86b5xDQVGFMQOqqdnPNlh2XZvTxGJyIg2blzG8gFn0i4DcIqkPkpCLEliAV24a9AEq54mmEcJNYzpYo/bDLK6Q8NL/d3s2Xc8g1q0M7dMUCbb04HLdffmMz292QnWL8tLt6CF4FNi2TlJgJVUe2QII1AUP4neVbQfuRFHwyiQtR+vJkc6pWQ/5WAYYLxOC1o/tMPA6TAjg==";
    public static final int VERSION = 124;

    public static int getGameId()
    {
        // getGameId, getClientId and getKey all read the TR entry of their enum, so the three stay
        // consistent only if they are changed together.
        return ConfigMain.GameId.TR.value;
    }

    public static byte getClientId()
    {
        // The cast narrows the value to a byte, so anything above 127 wraps to a negative number;
        // for example 200 becomes -56.
        return (byte) ConfigMain.ClientId.TR.value;
    }

    public static String getKey()
    {
        return ConfigMain.Key.TR.value;
    }

    public static String getTaskConfigName()
    {
        // The key is appended right before the extension, so a key of "_x" would give
        // task/list_x.xml; the two getters below build their paths the same way.
        return String.format("task/list%s.xml", getKey());
    }

    public static String getGiftShopConfigName()
    {
        return String.format("gift_shop/list%s.xml", getKey());
    }

    public static String getMvpStoreConfigName()
    {
        return String.format("mvp_store/list%s.xml", getKey());
    }

    public static boolean hasLiveSupport()
    {
        return false;
    }

    /**
     * The branches differ only in the first query parameter: a logged-in call sends gid from
     * getGameId, and any other call sends a fixed id=85. Values are inserted as given, without URL
     * encoding, so callers must pass values that are already URL-safe.
     */
    public static String getLiveSupportUrl(boolean login, String username, String iggid, String signedKey, String gameInfo)
    {
        String url;
        if (login) {
            url = String.format("https://livechat.game.example/mobile/livesupport.php?gid=%d&username=%s&uid=%s&signed_key=%s&game_info=%s",
                    getGameId(), username, iggid, signedKey, gameInfo);
        } else {
            url = String.format("https://livechat.game.example/mobile/livesupport.php?id=85&" +
                    "username=%s&uid=%s&signed_key=%s&game_info=%s", username, iggid, signedKey, gameInfo);
        }
        return url;

    }

    /**
     * This overload takes a different parameter list, ignores every argument and returns an empty
     * string.
     */
    public static String getLiveSupportUrl(boolean login, String signedKey, String device, String gameVersion, String username, long iggid)
    {
        return "";
    }

    public static boolean hasVipRoom()
    {
        return true;
    }

    public static boolean hasStationLetters()
    {
        return false;
    }

    public static String getVipPackageName()
    {
        // BillingManager.onVerifyFinished sends the billing-success broadcast only when this is
        // non-null, so returning null turns that broadcast off.
        return null;
    }

    /*********************** OFFER **************************/
    public static String getFlurryKey()
    {
        return null;
    }

    public static String[] getTapjoyParams()
    {
        return null;
    }

    public static HashMap getOfferParamByType(Context context, IOffer.CurrentOffers type)
    {
        // A new map is built on each call; only the TAYPOY type gets entries, and every other type
        // yields an empty map.
        HashMap<String, String> params = new HashMap<String, String>();
        switch (type) {
            case TAYPOY:
                String[] paramsArray = getTapjoyParams();
                // The three credentials are copied only when the array has at least three entries.
                // The getter above returns null, so for now the map holds only TIPS.
                if (paramsArray != null && paramsArray.length >= 3) {
                    params.put("APPID", paramsArray[0]);
                    params.put("CURRENCY_ID", paramsArray[1]);  //币种id
                    params.put("SECRET_KEY", paramsArray[2]);   //调用密钥
                }
                // The text comes from the R class of another package, and context must be non-null
                // here or this call throws.
                params.put("TIPS", context.getResources().getString(com.syvitia.poker_en.R.string.init_faile_tip));
                break;
            default:
                break;
        }
        return params;

    }
    /*********************** MALL ***********************/

    //货币类型
    public static String getPriceUnit()
    {
        // Goes with getPriceMark; both must name the same currency as the pcc_price_cfg fields in
        // getProductData, and every one of those is USD.
        return "USD";
    }

    public static String getPriceMark()
    {
        return "$";
    }

    public static boolean hasOffer()
    {
        return false;
    }

    public static String getProductData()
    {
        // JSON array of 12 products: six with pc_type 1 (gold) and six with pc_type 2 (chips).
        // Each pc_id matches one entry of getSkus, in the same order. For example, pc_id 2093
        // gives pc_point 12 for pcc_price_usd 2. A new product has to be added both here and in
        // getSkus.
        return "[{\"pc_id\":\"2093\",\"pc_name\":\"12 Texas HoldEm Poker android TR gold\",\"pc_point\":\"12\",\"pc_type\":\"1\",\"pc_flag\":\"1\",\"pc_selected\":\"0\",\"pc_credit_rate\":\"0\",\"pcc_price_usd\":\"2\",\"pcc_price_cfg\":\"USD:2\",\"pc_free_point\":0,\"pcc_memo\":\"\"},{\"pc_id\":\"2095\",\"pc_name\":\"30 Texas HoldEm Poker android TR gold\",\"pc_point\":\"30\",\"pc_type\":\"1\",\"pc_flag\":\"1\",\"pc_selected\":\"0\",\"pc_credit_rate\":\"0\",\"pcc_price_usd\":\"5\",\"pcc_price_cfg\":\"USD:5\",\"pc_free_point\":0,\"pcc_memo\":\"\"},{\"pc_id\":\"2097\",\"pc_name\":\"60 Texas HoldEm Poker android TR gold\",\"pc_point\":\"60\",\"pc_type\":\"1\",\"pc_flag\":\"1\",\"pc_selected\":\"0\",\"pc_credit_rate\":\"0\",\"pcc_price_usd\":\"10\",\"pcc_price_cfg\":\"USD:10\",\"pc_free_point\":0,\"pcc_memo\":\"\"},{\"pc_id\":\"2099\",\"pc_name\":\"375 Texas HoldEm Poker android TR gold\",\"pc_point\":\"375\",\"pc_type\":\"1\",\"pc_flag\":\"1\",\"pc_selected\":\"0\",\"pc_credit_rate\":\"0\",\"pcc_price_usd\":\"25\",\"pcc_price_cfg\":\"USD:25\",\"pc_free_point\":0,\"pcc_memo\":\"\"},{\"pc_id\":\"2102\",\"pc_name\":\"1,725 Texas HoldEm Poker android TR gold\",\"pc_point\":\"1725\",\"pc_type\":\"1\",\"pc_flag\":\"1\",\"pc_selected\":\"0\",\"pc_credit_rate\":\"0\",\"pcc_price_usd\":\"75\",\"pcc_price_cfg\":\"USD:75\",\"pc_free_point\":0,\"pcc_memo\":\"\"},{\"pc_id\":\"2104\",\"pc_name\":\"2,500 Texas HoldEm Poker android TR gold\",\"pc_point\":\"2500\",\"pc_type\":\"1\",\"pc_flag\":\"1\",\"pc_selected\":\"0\",\"pc_credit_rate\":\"0\",\"pcc_price_usd\":\"100\",\"pcc_price_cfg\":\"USD:100\",\"pc_free_point\":0,\"pcc_memo\":\"\"},{\"pc_id\":\"2106\",\"pc_name\":\"750,000 Texas HoldEm Poker android TR Chips\",\"pc_point\":\"750000\",\"pc_type\":\"2\",\"pc_flag\":\"1\",\"pc_selected\":\"0\",\"pc_credit_rate\":\"0\",\"pcc_price_usd\":\"2\",\"pcc_price_cfg\":\"USD:2\",\"pc_free_point\":0,\"pcc_memo\":\"\"},{\"pc_id\":\"2108\",\"pc_name\":\"1,875,000 Texas HoldEm Poker android TR Chips\",\"pc_point\":\"1875000\",\"pc_type\":\"2\",\"pc_flag\":\"1\",\"pc_selected\":\"0\",\"pc_credit_rate\":\"0\",\"pcc_price_usd\":\"5\",\"pcc_price_cfg\":\"USD:5\",\"pc_free_point\":0,\"pcc_memo\":\"\"},{\"pc_id\":\"2110\",\"pc_name\":\"3,750,000 Texas HoldEm Poker android TR Chips\",\"pc_point\":\"3750000\",\"pc_type\":\"2\",\"pc_flag\":\"1\",\"pc_selected\":\"0\",\"pc_credit_rate\":\"0\",\"pcc_price_usd\":\"10\",\"pcc_price_cfg\":\"USD:10\",\"pc_free_point\":0,\"pcc_memo\":\"\"},{\"pc_id\":\"2112\",\"pc_name\":\"37,500,000 Texas HoldEm Poker android TR Chips\",\"pc_point\":\"37500000\",\"pc_type\":\"2\",\"pc_flag\":\"1\",\"pc_selected\":\"0\",\"pc_credit_rate\":\"0\",\"pcc_price_usd\":\"25\",\"pcc_price_cfg\":\"USD:25\",\"pc_free_point\":0,\"pcc_memo\":\"\"},{\"pc_id\":\"2114\",\"pc_name\":\"180,000,000 Texas HoldEm Poker android TR Chips\",\"pc_point\":\"180000000\",\"pc_type\":\"2\",\"pc_flag\":\"1\",\"pc_selected\":\"0\",\"pc_credit_rate\":\"0\",\"pcc_price_usd\":\"75\",\"pcc_price_cfg\":\"USD:75\",\"pc_free_point\":0,\"pcc_memo\":\"\"},{\"pc_id\":\"2116\",\"pc_name\":\"360,000,000 Texas HoldEm Poker android TR Chips\",\"pc_point\":\"360000000\",\"pc_type\":\"2\",\"pc_flag\":\"1\",\"pc_selected\":\"0\",\"pc_credit_rate\":\"0\",\"pcc_price_usd\":\"122\",\"pcc_price_cfg\":\"USD:122\",\"pc_free_point\":0,\"pcc_memo\":\"\"}]";
    }

    /**
     * SKU 数据
     *
     * @return
     */
    public static ArrayList<String> getSkus()
    {
        // A new list is returned on each call, so callers may change it. BillingManager checks
        // these ids in the store inventory at startup, so an id left out here is never picked up
        // by that check.
        ArrayList<String> skus = new ArrayList<String>();
        skus.add("2093");
        skus.add("2095");
        skus.add("2097");
        skus.add("2099");
        skus.add("2102");
        skus.add("2104");
        skus.add("2106");
        skus.add("2108");
        skus.add("2110");
        skus.add("2112");
        skus.add("2114");
        skus.add("2116");
        return skus;
    }

    /*********************** SITE URL ***********************/

    /**
     * 功能反馈连接
     *
     * @param context
     * @param signed_key
     * @param game_ver
     * @return
     */
    public static String getContactUsUrl(Context context, String signed_key, String game_ver)
    {
        // Build.MODEL fills dev_ver. signed_key and game_ver are inserted without URL encoding,
        // just as in getLiveSupportUrl.
        return String.format("https://service.game.example/?login&gid=%d&signed_key=%s&dev_ver=%s&game_ver=%s",
                getGameId(), signed_key, Build.MODEL, game_ver);
    }

    /**
     * VIP包下载地址
     *
     * @param isChina
     * @return
     */
    public static String getDownloadVipUrl(boolean isChina)
    {  //存在VIP连接的时候配置
        return null;
    }

    /**
     * 服务器配置文件地址列表
     *
     * @return
     */
    public static String[] getServerConfigUrls()
    {
        // Three hosts that serve the same appconf path; a caller that walks the array gets them in
        // this order.
        return new String[]{
                "http://config-nl.game.example/appconf/1011259902/server_config",
                "http://cdn.game.example/appconf/1011259902/server_config",
                "http://config.game.example/appconf/1011259902/server_config",
        };
    }

    /**
     * 冲榜活动
     * @return
     */
    public static boolean weekTournamentEnable(){
        return false;
    }
}
