// Replacement for AndroidX Navigation's NavDirections, for support-library fragments: an action and its arguments.
// There is no navigation graph here, so the action also builds its destination.
package androidx.navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public interface NavDirections {
    Bundle getArguments();

    Fragment createDestination();
}
