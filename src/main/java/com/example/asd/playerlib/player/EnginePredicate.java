/*
 * Picks the playback engine for a player in three tiers. An explicit engine of 1, 2 or 3 on the
 * player wins. Otherwise the static PlayEngine forces Exo (1) or Ijk (2). Otherwise the API level
 * decides. The last two tiers write their choice back to the player.
 */
package com.example.asd.playerlib.player;

import android.os.Build;

import com.example.asd.playerlib.player.engine.ExoMediaEngine;
import com.example.asd.playerlib.player.engine.IjkMediaEngine;
import com.example.asd.playerlib.player.engine.TencentMediaEngine;

/**
 * 根据系统版本选择渲染引擎
 */
public class EnginePredicate {
    /**
     * A global override, consulted only when the player has no recognised engine set.
     */
    public static int PlayEngine = 0;

    public static AbsMediaEngine predicate(AbsMediaPlayer player) {
        int playerEngine = player.getPlayerEngine();
        switch (playerEngine) {
            case 1:
                return new ExoMediaEngine(player);
            case 2:
                return new IjkMediaEngine(player);
            case 3:
                return new TencentMediaEngine(player);
        }
        // With no override, API levels above M get Exo and the rest get Ijk.
        switch (PlayEngine) {
            case 1:
                player.setPlayerEngine(1);
                return new ExoMediaEngine(player);
            case 2:
                player.setPlayerEngine(2);
                return new IjkMediaEngine(player);
        }
        //noinspection ConstantConditions
        if (Integer.valueOf(Build.VERSION.SDK) > Build.VERSION_CODES.M) {
            player.setPlayerEngine(1);
            return new ExoMediaEngine(player);
        } else {
            player.setPlayerEngine(2);
            return new IjkMediaEngine(player);
        }
    }
}
