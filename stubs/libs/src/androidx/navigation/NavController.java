// Replacement for AndroidX Navigation's NavController, for support-library fragments: only navigate(NavDirections).
// The destination is shown in the container of the fragment navigated from, which is hidden and kept on the back
// stack, so going back shows it again as it was.
package androidx.navigation;

import android.support.v4.app.Fragment;

public class NavController {
    private final Fragment from;

    public NavController(Fragment from) {
        this.from = from;
    }

    public void navigate(NavDirections directions) {
        Fragment destination = directions.createDestination();
        destination.setArguments(directions.getArguments());
        from.requireFragmentManager().beginTransaction()
                .hide(from)
                .add(from.getId(), destination)
                .addToBackStack(null)
                .commit();
    }
}
