// Stand-in for the U8 channel SDK's com.u8.sdk.platform.U8ExitListener: told when the channel
// leaves the exit to the game.
package com.u8.sdk.platform;

public interface U8ExitListener {
    void onGameExit();
}
