// Stand-in for the Unity engine's com.unity3d.player.UnityPlayer: holds the current activity and
// takes the messages the Java side sends to Unity game objects. Each message is printed and kept
// so the host (UnityHost, or a test) can read what Unity received.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    public static Activity currentActivity;

    private static final List<String> messages = new ArrayList<>();

    /** Sends msg to method on the named game object; kept as "object method msg". */
    public static void UnitySendMessage(String gameObject, String method, String msg) {
        String line = gameObject + " " + method + " " + msg;
        synchronized (messages) {
            messages.add(line);
        }
        System.out.println("UnitySendMessage " + line);
    }

    /** The messages received so far, oldest first; the host clears them when it has read them. */
    public static List<String> takeMessages() {
        synchronized (messages) {
            List<String> taken = new ArrayList<>(messages);
            messages.clear();
            return taken;
        }
    }
}
