/*
 * Walks the title, world and level menus in the headless game and checks which game and HUD states
 * taps, back presses and frames lead to. Tests tap the middle of the 1600x900 screen to leave the
 * title, then step 40 frames so each slide ends before the next tap. One test swaps in a counting
 * GL mock, and the last checks the base platform operations alone.
 */
package de.seldanex.honeybearrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import de.seldanex.honeybearrun.stages.HudStage.GuiState;

import org.junit.Test;

public class MenuTest extends GameHarness {

    @Test
    public void startShowsTheLoadingFrameThenTheTitle() {
        // Calls create() by hand without render(), so the LOAD state and the missing HUD can be
        // seen before the first frame loads them.
        game = new HoneyBearRun();
        game.create();
        assertEquals(HoneyBearRun.GameState.LOAD, game.state);
        assertNull(game.hudStage);

        game.render();
        assertEquals(HoneyBearRun.GameState.MENU, game.state);
        assertEquals(GuiState.START, hud());
    }

    @Test
    public void everyFrameIsClearedOnceWhetherItRunsNoStepOrSeveral() {
        start();
        GL20 gl = mock(GL20.class);
        Gdx.gl = Gdx.gl20 = gl;
        // Half a step gives a frame too short for any step, and three steps give a frame with
        // several; glClear is still expected once per render(), so two times in total.
        delta = HoneyBearRun.STEP / 2;
        game.render();
        delta = HoneyBearRun.STEP * 3;
        game.render();
        verify(gl, times(2)).glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

    @Test
    public void aTapSlidesToTheWorldsWhereLockedOnesIgnoreTapsAndBackSlidesHome() {
        start();
        tapScreen(800, 450);
        assertEquals(GuiState.START_TRANSIT, hud());
        step(40);
        assertEquals(GuiState.WORLD_SELECTION, hud());

        // World index 1 is locked in a new save, so tapping it keeps the world list.
        tapWorldButton(1);
        assertEquals(GuiState.WORLD_SELECTION, hud());

        tapWorldButton(5);
        assertEquals(GuiState.START_TRANSIT_BACK, hud());
        step(40);
        assertEquals(GuiState.START, hud());
    }

    @Test
    public void anOpenLevelStartsALockedOneDoesNotAndBackReturnsToTheWorlds() {
        start();
        tapScreen(800, 450);
        step(40);
        tapWorldButton(0);
        assertEquals(GuiState.LEVEL_SELECION, hud());

        // Level index 1 is still locked, so neither the menu nor the game state changes.
        tapLevelButton(1);
        assertEquals(GuiState.LEVEL_SELECION, hud());
        assertEquals(HoneyBearRun.GameState.MENU, game.state);

        tapWorldButton(5);
        assertEquals(GuiState.WORLD_SELECTION, hud());

        tapWorldButton(0);
        tapLevelButton(0);
        assertEquals(GuiState.SLEEP, hud());
        assertEquals(HoneyBearRun.GameState.GAME, game.state);
        assertTrue(game.gamePlayStage.play);
        assertEquals(0, game.level);
    }

    @Test
    public void theBackKeyEndsALevelAndStepsBackThroughTheMenusToQuit() {
        start();
        openLevel(0, 0);
        step(10);
        pressBack();
        assertFalse(game.gamePlayStage.play);
        assertFalse(game.gamePlayStage.result.finished);
        assertEquals(GuiState.LEVEL_END_SELECTION, hud());

        tapEndButton(1);
        assertEquals(GuiState.LEVEL_SELECION, hud());
        pressBack();
        assertEquals(GuiState.WORLD_SELECTION, hud());
        pressBack();
        assertEquals(GuiState.START, hud());
        // hasQuit() first runs posted runnables, so only the third back press, made from the
        // title, is seen to quit.
        assertFalse(app.hasQuit());
        pressBack();
        assertTrue(app.hasQuit());
    }

    @Test
    public void theBasePlatformShowsNoAdsAndOnlyFlagsTheWorld5Purchase() {
        HoneyBearRun base = new HoneyBearRun();
        base.crossOperations.showAd();
        assertFalse(base.crossOperations.World5Buyed());
        base.crossOperations.buyWorld5();
        assertTrue(base.crossOperations.World5Buyed());
    }
}
