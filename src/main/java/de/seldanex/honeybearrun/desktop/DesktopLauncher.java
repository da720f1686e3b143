/*
 * Starts the game on the desktop LWJGL3 backend in a 960x540 window titled Honey Bear Run, and the
 * backend then drives its lifecycle.
 */
package de.seldanex.honeybearrun.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import de.seldanex.honeybearrun.HoneyBearRun;

public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Honey Bear Run");
        config.setWindowedMode(960, 540);
        new Lwjgl3Application(new HoneyBearRun(), config);
    }
}
