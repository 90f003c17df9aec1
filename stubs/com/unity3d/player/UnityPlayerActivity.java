// Stand-in for the Unity host's player Activity: a plain Activity that the game's launcher extends.
package com.unity3d.player;

import android.app.Activity;

/**
 * Starts no Unity player, unlike the real Activity.
 */
public class UnityPlayerActivity extends Activity {
}
