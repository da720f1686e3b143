/*
 * Checks the level end: finishing at the hive, counting stars from kills and saving them, the end
 * panel's star reveal and its retry, levels and next buttons, reading saved progress back, ads and
 * background scrolling. Most tests play level 1 of world 1 to the hive and then read the
 * GameResult, the HUD state and the saved star lists, where -1 marks a locked level and 0 marks an
 * open level without stars.
 */
package de.seldanex.honeybearrun.stages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.physics.box2d.World;

import de.seldanex.honeybearrun.GameHarness;
import de.seldanex.honeybearrun.HoneyBearRun;
import de.seldanex.honeybearrun.crossPlattform.CrossPlattformOperations;
import de.seldanex.honeybearrun.hud.GameResult;
import de.seldanex.honeybearrun.persistence.SavedData;
import de.seldanex.honeybearrun.stages.HudStage.GuiState;

import java.util.List;

import org.junit.Test;

public class LevelEndTest extends GameHarness {

    private List<Integer> stars(int world) {
        return game.savedData.Stars.get(world);
    }

    private int particles() {
        return game.hudStage.starEffekt.getEmitters().first().getMaxParticleCount();
    }

    @Test
    public void theHiveFinishesTheLevelWithStarsForKillsAndUnlocksTheNext() {
        start();
        playFirstLevelToHive();

        GameResult result = game.gamePlayStage.result;
        assertTrue(result.finished);
        // One bee and one bird killed on the way give all three stars; level 2 opens with 0, and
        // level 3 stays locked at -1.
        assertEquals(1, result.killedBees);
        assertEquals(1, result.killedBirds);
        assertEquals(3, result.getStarsCount());
        assertEquals(3, (int) stars(0).get(0));
        assertEquals(0, (int) stars(0).get(1));
        assertEquals(-1, (int) stars(0).get(2));
        assertEquals(GuiState.LEVEL_END, hud());
    }

    @Test
    public void theEndScreenRevealsAStarASecondThenRetryLevelsAndNextWork() {
        start();
        playFirstLevelToHive();
        // activeStar starts at -1 with no particles; every 60 frames reveals one star with a
        // 10-particle burst, and after the third the panel becomes selectable.
        assertEquals(-1, game.hudStage.activeStar);
        assertEquals(0, particles());
        step(60);
        assertEquals(0, game.hudStage.activeStar);
        assertEquals(10, particles());
        step(120);
        assertEquals(2, game.hudStage.activeStar);
        assertEquals(GuiState.LEVEL_END, hud());
        step(60);
        assertEquals(GuiState.LEVEL_END_SELECTION, hud());
        assertEquals(0, particles());

        tapEndButton(2);
        assertEquals(GuiState.SLEEP, hud());
        assertEquals(1, game.level);
        assertTrue(game.gamePlayStage.play);

        pressBack();
        assertEquals(GuiState.LEVEL_END_SELECTION, hud());
        // A level left by back is unfinished, so next does nothing.
        tapEndButton(2);
        assertEquals("next needs a finished level", GuiState.LEVEL_END_SELECTION, hud());
        // A spy replaces the world so the test can see that retry disposes the old physics world
        // before restarting the same level.
        World played = spy(game.gamePlayStage.world);
        game.gamePlayStage.world = played;
        tapEndButton(0);
        verify(played).dispose();
        assertEquals(GuiState.SLEEP, hud());
        assertEquals(1, game.level);
        assertTrue(game.gamePlayStage.play);

        pressBack();
        tapEndButton(1);
        assertEquals(GuiState.LEVEL_SELECION, hud());
    }

    @Test
    public void disposingTheHudReleasesItsTexturesAndFonts() {
        start();
        HudStage hudStage = game.hudStage;
        hudStage.dispose();
        // libGDX sets a texture's handle to 0 once it is disposed; the font is checked through its
        // region's texture.
        assertEquals(0, hudStage.texGUI.getTextureObjectHandle());
        assertEquals(0, hudStage.texStart.getTextureObjectHandle());
        assertEquals(0, hudStage.levelButtonFont.getRegion().getTexture().getTextureObjectHandle());
    }

    @Test
    public void afterTheLastLevelNextLeadsToTheWorldsAndTheNextWorldOpens() {
        start();
        // Opens the last level of world 1 directly; finishing it opens level 0 of world 2 and
        // unlocks world 2 but not world 3.
        stars(0).set(11, 0);
        openLevel(0, 11);
        stepUntil(() -> !game.gamePlayStage.play, 1000);
        assertTrue(game.gamePlayStage.result.finished);
        assertEquals(0, (int) stars(1).get(0));
        assertFalse(game.savedData.WorldLocked.get(1));
        assertTrue(game.savedData.WorldLocked.get(2));

        stepUntil(() -> hud() == GuiState.LEVEL_END_SELECTION, 400);
        // After the last level, next leads to the world list, where world index 1 can be entered.
        tapEndButton(2);
        assertEquals(GuiState.WORLD_SELECTION, hud());
        tapWorldButton(1);
        assertEquals(GuiState.LEVEL_SELECION, hud());
        assertEquals(1, game.world);
    }

    @Test
    public void progressIsSavedAtAFinishedLevelAndReadAtTheNextStart() {
        start();
        assertTrue(game.savedData.WorldLocked.get(1));
        // Any open level opens its world, not only the first.
        stars(3).set(7, 0);
        // Finishing writes the local save file; the second start() builds a new game that reads
        // it, with world 4 open through its level 8 and world 2 still locked.
        playFirstLevelToHive();
        assertTrue(com.badlogic.gdx.Gdx.files.local(SavedData.FILENAME).exists());

        start();
        assertEquals(3, (int) stars(0).get(0));
        assertEquals(0, (int) stars(0).get(1));
        assertFalse(game.savedData.WorldLocked.get(0));
        assertTrue(game.savedData.WorldLocked.get(1));
        assertFalse(game.savedData.WorldLocked.get(3));
        openLevel(0, 1);
        assertTrue(game.gamePlayStage.play);
    }

    @Test
    public void storedStarsOnlyGoUpAndOnlyLockedLevelsAreUnlocked() {
        start();
        stars(0).set(0, 3);
        stars(0).set(1, 2);
        openLevel(0, 0);
        // Thresholds {0, 5, 5} give one star, and neither the stored 3 nor the already open level
        // 2 is overwritten.
        game.gamePlayStage.result.enemyKillingForStars = new int[] {0, 5, 5};
        game.gamePlayStage.finish(true);
        assertEquals(1, game.gamePlayStage.result.getStarsCount());
        assertEquals(3, (int) stars(0).get(0));
        assertEquals(2, (int) stars(0).get(1));

        // With 0 stored the new 1 is kept, and the next level, locked at -1, opens with 0.
        stars(0).set(0, 0);
        stars(0).set(1, -1);
        game.gamePlayStage.finish(true);
        assertEquals(1, (int) stars(0).get(0));
        assertEquals(0, (int) stars(0).get(1));
    }

    @Test
    public void starsNeedAFinishedGameAndEachMetThreshold() {
        GameResult result = new GameResult();
        // One bee and one bird give no stars while unfinished; once finished, two stars are given
        // and the third, with threshold 3, is not.
        result.enemyKillingForStars = new int[] {0, 2, 3};
        result.killedBees = 1;
        result.killedBirds = 1;
        assertEquals(0, result.getStarsCount());
        result.finished = true;
        assertEquals(2, result.getStarsCount());
        assertFalse(result.hasStar(2));
    }

    @Test
    public void anUnfinishedEndSometimesAsksForAnAd() {
        // A one-element array lets the anonymous class count calls; twenty unfinished ends must
        // ask for some ads but not for every one.
        int[] ads = {0};
        start(new HoneyBearRun(new CrossPlattformOperations() {
            @Override
            public void showAd() {
                ads[0]++;
            }
        }));
        openLevel(0, 0);
        for (int i = 0; i < 20; i++) {
            pressBack();
            assertEquals(GuiState.LEVEL_END_SELECTION, hud());
            tapEndButton(0);
        }
        assertTrue(ads[0] > 0 && ads[0] < 20);
    }

    @Test
    public void theHillsFollowTheGameplayCamera() {
        start();
        openLevel(0, 0);
        runTo(50);
        jump();
        runTo(300);
        // The background stage has a 100-unit-wide view, and its background's positionX is the
        // negative of the gameplay camera x.
        assertEquals(100, game.backgroundStage.getCamera().viewportWidth, 0);
        assertTrue(game.backgroundStage.getActors().contains(game.backgroundStage.background, true));
        float cameraX = game.gamePlayStage.getCamera().position.x;
        assertTrue(cameraX > 250);
        assertEquals(-cameraX, positionX(), 0.01f);
    }

    /**
     * Reads the background's private positionX by reflection; a missing field fails the test as an
     * AssertionError.
     */
    private float positionX() {
        try {
            java.lang.reflect.Field field = game.backgroundStage.background.getClass().getDeclaredField("positionX");
            field.setAccessible(true);
            return field.getFloat(game.backgroundStage.background);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
