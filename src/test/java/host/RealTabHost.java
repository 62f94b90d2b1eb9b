package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host setup: replaces Robolectric's ShadowTabHost so that TabHost's real code runs. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
