// Replacement for navigation-fragment-ktx's findNavController(), on support-library fragments.
package androidx.navigation.fragment

import android.support.v4.app.Fragment
import androidx.navigation.NavController

fun Fragment.findNavController(): NavController = NavController(this)
