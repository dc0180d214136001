// Stand-in for Fabric Loader's test launch: boots Knot once, with a fresh game folder, and gives JUnit
// Knot as the class loader for the test classes, so that they meet the mixed-in game.
package net.fabricmc.loader.impl;

import java.nio.file.Files;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

public class KnotTestSession implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        try {
            Thread.currentThread().setContextClassLoader(Knot.boot(Files.createTempDirectory("game")));
        } catch (Exception e) {
            throw new IllegalStateException("Knot could not boot", e);
        }
    }
}
