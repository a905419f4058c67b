// Stands in for the downloader library's licence checker: no key is held, so it always refuses.
package c6;

import android.content.Context;

public final class Licence {
    public static boolean allows(Context context) {
        return false;
    }
}
