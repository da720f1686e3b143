// Stand-in for the device's GPU: the JVM under Robolectric has no OpenGL ES, so this shadow of
// libGDX's AndroidGraphics reports OpenGL ES 2.0 present and lets the Android backend start.
package de.seldanex.honeybearrun.android;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
