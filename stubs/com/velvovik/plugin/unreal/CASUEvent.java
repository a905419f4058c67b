// Stand-in for the Unreal Engine side of the plug-in: the events the engine would receive.
package com.velvovik.plugin.unreal;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CASUEvent {

    /** Every event received, in order, as {source, event, value}. */
    public static final List<int[]> events = Collections.synchronizedList(new ArrayList<>());

    public static void callback(int source, int event, int value) {
        Log.d("CAS.AI", "Unreal event " + source + ", " + event + ", " + value);
        events.add(new int[]{source, event, value});
    }
}
