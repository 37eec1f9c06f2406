/*
 * Host part: lets android.widget.TabHost run its real code under Robolectric, whose own
 * ShadowTabHost puts the tab indicators outside the TabWidget (MainActivity reads them from there).
 * Registered for every run in src/test/resources/robolectric.properties.
 */
package runner;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {
}
