// Stand-in for StarrySky (com.lzx.starrysky, not served): the app's one player, see control.PlayerControl.
package com.lzx.starrysky;

import com.lzx.starrysky.control.PlayerControl;

public class StarrySky {
    private static PlayerControl player;

    public static synchronized PlayerControl with() {
        if (player == null) {
            player = new PlayerControl();
        }
        return player;
    }
}
