// Stand-in for Unity's UnityPlayer (the host engine is not rebuilt): only the field that the
// plug-ins read, the activity that Unity runs in.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
