package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host setup: replaces Robolectric's ShadowTabSpec so that TabSpec's real code runs. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
