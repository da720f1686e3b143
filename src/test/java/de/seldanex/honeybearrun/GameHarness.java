package de.seldanex.honeybearrun;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;

import de.seldanex.honeybearrun.persistence.SavedData;
import de.seldanex.honeybearrun.stages.HudStage;

import java.nio.IntBuffer;

import org.junit.After;
import org.junit.Before;

/**
 * Runs the real game on libGDX's headless backend, stepped by hand in render()'s 1/60 s steps.
 * Only what this machine lacks is stood in for: OpenGL (a GL20 that compiles and links every
 * shader), a 1600x900 screen, and a scripted finger and back key.
 */
public abstract class GameHarness {
    public static final int SCREEN_WIDTH = 1600, SCREEN_HEIGHT = 900;

    /** The headless application, whose exit() can be observed. */
    public static class App extends HeadlessApplication {
        App() {
            super(new ApplicationAdapter() {}, config());
        }

        private static HeadlessApplicationConfiguration config() {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            // No loop of its own: the tests call render() themselves.
            config.updatesPerSecond = -1;
            return config;
        }

        public boolean hasQuit() {
            executeRunnables();
            return !running;
        }
    }

    /** The touch screen and back key, driven by the test. */
    public static class Finger extends MockInput {
        public boolean down, back;
        public int x, y;

        @Override public boolean isTouched() { return down; }
        @Override public boolean isTouched(int pointer) { return pointer == 0 && down; }
        @Override public int getX() { return x; }
        @Override public int getX(int pointer) { return x; }
        @Override public int getY() { return y; }
        @Override public int getY(int pointer) { return y; }
        @Override public boolean isKeyPressed(int key) { return key == Keys.BACK && back; }
    }

    protected App app;
    protected Finger finger;
    protected HoneyBearRun game;
    /** The time of each frame. */
    protected float delta = HoneyBearRun.STEP;

    @Before
    public void startBackend() {
        app = new App();
        Gdx.graphics = new MockGraphics() {
            @Override public int getWidth() { return SCREEN_WIDTH; }
            @Override public int getHeight() { return SCREEN_HEIGHT; }
            @Override public float getDeltaTime() { return delta; }
        };
        GL20 gl = mock(GL20.class, withSettings().stubOnly());
        doAnswer(call -> {
            int pname = call.getArgument(1);
            ((IntBuffer) call.getArgument(2)).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
            return null;
        }).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
        doAnswer(call -> {
            int pname = call.getArgument(1);
            ((IntBuffer) call.getArgument(2)).put(0, pname == GL20.GL_LINK_STATUS ? 1 : 0);
            return null;
        }).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        when(gl.glGenTexture()).thenReturn(1);
        Gdx.gl = Gdx.gl20 = gl;
        finger = new Finger();
        Gdx.input = finger;
        Gdx.files.local(SavedData.FILENAME).delete();
    }

    @After
    public void removeSaveFile() {
        Gdx.files.local(SavedData.FILENAME).delete();
    }

    /** Starts the game as the backend does: create(), then the first render() loads it. */
    protected HoneyBearRun start() {
        return start(new HoneyBearRun());
    }

    protected HoneyBearRun start(HoneyBearRun newGame) {
        game = newGame;
        game.create();
        game.render();
        return game;
    }

    protected void step(int steps) {
        for (int i = 0; i < steps; i++) game.render();
    }

    /** Presses the screen at a pixel (y down), holds it for one step and lets go. */
    protected void tapScreen(int x, int y) {
        finger.x = x;
        finger.y = y;
        finger.down = true;
        step(1);
        finger.down = false;
        step(1);
    }

    /** Taps the middle of a box given in the menu's 400-unit-wide coordinates (y up). */
    protected void tapHud(float x, float y, float width, float height) {
        float unit = SCREEN_WIDTH / game.hudStage.getCamera().viewportWidth;
        tapScreen(Math.round((x + width / 2) * unit), Math.round(SCREEN_HEIGHT - (y + height / 2) * unit));
    }

    /** Taps world button i (5 is back) where HudStage draws it once slid in. */
    protected void tapWorldButton(int i) {
        float h = game.hudStage.getCamera().viewportHeight, w = game.hudStage.getCamera().viewportWidth;
        float bh = h / 7, bw = bh / 64 * 256;
        tapHud((w - bw) / 2, (6 - i) * h / 7 - h / 20, bw, bh);
    }

    /** Taps level button i (0-11). */
    protected void tapLevelButton(int i) {
        float h = game.hudStage.getCamera().viewportHeight, w = game.hudStage.getCamera().viewportWidth;
        float size = h / 6;
        tapHud((i % 3) * w / 3 + (w / 3 - size) / 2, (6 - i / 3) * h / 7 - h / 20, size, size);
    }

    /** Taps button i of the level end panel: 0 retry, 1 levels, 2 next. */
    protected void tapEndButton(int i) {
        float w = game.hudStage.getCamera().viewportWidth, h = w / 4 * 3;
        float y = game.hudStage.getCamera().viewportHeight / 2 - h / 2;
        // The panel's lower part lies below the screen, so tap the visible top of each button.
        tapHud(i * w / 3, 0, w / 3, y + h / 3);
    }

    protected void pressBack() {
        finger.back = true;
        step(1);
        finger.back = false;
        step(1);
    }

    /** From the title, through the world screen, into the given level of the given world (both 0-based). */
    protected void openLevel(int world, int level) {
        tapScreen(800, 450);
        step(40);
        tapWorldButton(world);
        tapLevelButton(level);
    }

    /** Presses in the middle of the screen, drags sideways by dx pixels, and lets go. */
    protected void swipe(int dx) {
        finger.x = SCREEN_WIDTH / 2;
        finger.y = SCREEN_HEIGHT / 2;
        finger.down = true;
        step(1);
        finger.x += dx;
        step(1);
        finger.down = false;
        step(1);
    }

    protected void jump() {
        tapScreen(SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2);
    }

    protected void runTo(float x) {
        stepUntil(() -> game.gamePlayStage.bear.getX() >= x, 2000);
    }

    /** Plays level 1 of world 1 to the hive: over the trap, through honey, bee and bird, over the pit. */
    protected void playFirstLevelToHive() {
        openLevel(0, 0);
        runTo(50);
        jump();
        runTo(400);
        jump();
        stepUntil(() -> !game.gamePlayStage.play, 2000);
    }

    protected void stepUntil(java.util.function.BooleanSupplier done, int maxSteps) {
        for (int i = 0; i < maxSteps && !done.getAsBoolean(); i++) game.render();
    }

    protected HudStage.GuiState hud() {
        return game.hudStage.getState();
    }
}
