package com.syvitia.pokerdeluxe.modules.main_menu;

import android.content.Context;

public class RoleMainPlayer
{
    private static RoleMainPlayer instance = new RoleMainPlayer();

    public static RoleMainPlayer getInstance()
    {
        return instance;
    }

    /**
     * The player id that the game's login keeps; empty when nobody has logged in.
     */
    public String getIggidPromise(Context context)
    {
        return context.getSharedPreferences("role_main_player", Context.MODE_PRIVATE).getString("iggid", "");
    }
}
