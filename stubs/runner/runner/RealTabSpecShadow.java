/* Host part: lets TabHost.TabSpec run its real code (goes with RealTabHostShadow). */
package runner;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

@Implements(TabHost.TabSpec.class)
public class RealTabSpecShadow {
}
