package com.syvitia.pokerdeluxe;

public abstract class Config
{
    /**
     * The game server's address that checks each purchase: the setting chips_url.
     */
    public static String getChipsUrl()
    {
        return MyApplication.getInstance().getString(com.syvitia.poker_en.R.string.chips_url);
    }
}
