/*
 * Plays level 1 of world 1 and a few variants in the headless game. The tests check that the level
 * file becomes elements, obstacles, bodies and bear settings, and they check how the bear runs,
 * jumps, turns, hangs from trees, turns hyper from honey and dies. Most tests open a level through
 * the menus and then step frames or wait with stepUntil and runTo. The last test builds a bare
 * Box2D world with its own contact manager.
 */
package de.seldanex.honeybearrun.elements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;

import de.seldanex.honeybearrun.GameHarness;
import de.seldanex.honeybearrun.HoneyBearRun;
import de.seldanex.honeybearrun.stages.HudStage.GuiState;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

import org.junit.Test;

public class PlayTest extends GameHarness {

    private Bear bear() {
        return game.gamePlayStage.bear;
    }

    private Environment environment() {
        return game.gamePlayStage.environment;
    }

    @Test
    public void aLevelFileBecomesElementsBodiesAndSettings() {
        start();
        openLevel(0, 0);
        Environment environment = environment();

        assertEquals(600, environment.levelWidth);
        assertEquals(100, environment.levelHeight);
        // Every enum value must occur somewhere in the matrix, so this level covers each element
        // kind.
        Set<Environment.LevelElement> kinds = EnumSet.noneOf(Environment.LevelElement.class);
        for (Environment.LevelElement[] row : environment.elementMatrix) kinds.addAll(Arrays.asList(row));
        assertEquals(EnumSet.allOf(Environment.LevelElement.class), kinds);
        // The file's last row is matrix row 0; the stump in column 1 is flipped.
        assertEquals(Environment.LevelElement.treeStump, environment.elementMatrix[2][1]);
        assertTrue(environment.flipMatrix[2][1]);

        // Obstacles are keyed by the number in the first column of their file row; key 3, the
        // trap, lies at (95, 25).
        assertTrue(environment.obstacles.get(1) instanceof Bee);
        assertTrue(environment.obstacles.get(2) instanceof Bird);
        assertTrue(environment.obstacles.get(3) instanceof Trap);
        assertTrue(environment.obstacles.get(4) instanceof Honey);
        assertEquals(new Vector2(95, 25), environment.obstacles.get(3).position);
        // The third star needs two kills here, and this level's settings switch on both tree
        // grabbing and turning.
        assertEquals(2, game.gamePlayStage.result.enemyKillingForStars[2]);
        assertTrue(bear().grap && bear().changeDirection);
        int signs = 0;
        for (Actor actor : environment.getChildren()) if (actor instanceof Sign) signs++;
        assertEquals(2, signs);
        // 114 ground cells, tree, stump, tree leaves, leaves, two forks and the hive; the bear
        // and the four elements.
        assertEquals(121 + 1 + 4, game.gamePlayStage.getBodies().size);
    }

    @Test
    public void anUnknownElementTypeIsSkippedAndTheLevelStillLoads() {
        start();
        openLevel(0, 0);
        // Copies level 2 with an extra element row of a type the loader doesn't know, written to a
        // local file because internal files are read-only.
        FileHandle level = Gdx.files.local("target/unknown-type.dat");
        level.writeString(Gdx.files.internal("levels/w1l2.dat").readString().replace("#SETTINGS", "4;Wolf\n#SETTINGS"), false);
        game.gamePlayStage.loadLevel(level.path());
        // The unknown row is dropped: the three known obstacles remain, key 4 is absent, and the
        // reloaded level still runs.
        assertEquals(3, environment().obstacles.size());
        assertFalse(environment().obstacles.containsKey(4));
        step(10);
        assertTrue(game.gamePlayStage.play);
    }

    @Test
    public void theBearRunsByItselfJumpsOnATapAndTheCameraFollows() {
        start();
        openLevel(0, 0);
        // While the bear is near the left side the camera stays at x 50; further on, at x 300, it
        // sits exactly on the bear's x.
        step(30);
        assertEquals(Bear.BearState.Ground, bear().getState());
        assertTrue(bear().getX() > 40);
        assertEquals(50, game.gamePlayStage.getCamera().position.x, 0.01f);

        jump();
        step(30);
        assertTrue(bear().getY() > 50);
        stepUntil(() -> bear().getState() == Bear.BearState.Ground, 300);
        runTo(300);
        assertEquals(bear().getX(), game.gamePlayStage.getCamera().position.x, 0.01f);
    }

    @Test
    public void aSwipeTurnsTheBearItsHandHoldsATreeAndATapJumpsOffTheOtherWay() {
        start();
        openLevel(0, 0);
        // A 200-pixel drag to the left turns the bear: side velocity and x scale become negative,
        // so the sprite is mirrored.
        swipe(-200);
        assertTrue(bear().sideVelocity < 0);
        assertTrue(bear().getScaleX() < 0);
        // Running left, the hand reaches a tree; ten frames later the bear hangs with zero body
        // velocity, and a tap jumps it off to the right.
        stepUntil(() -> bear().getState() == Bear.BearState.Grapping, 120);
        assertEquals(Bear.BearState.Grapping, bear().getState());
        step(10);
        float hangingY = bear().getY();
        assertEquals(0, bear().body.getLinearVelocity().len(), 0.001f);

        jump();
        step(20);
        assertTrue(bear().sideVelocity > 0);
        assertTrue(bear().getY() > hangingY + 10);
    }

    @Test
    public void settingsSwitchOffTreeGrabbingAndTurning() {
        start();
        // Stars of -1 mark locked levels, so setting 0 opens level indices 1 and 2 of world 1 in
        // the fresh save.
        game.savedData.Stars.get(0).set(1, 0);
        game.savedData.Stars.get(0).set(2, 0);
        openLevel(0, 1);
        // This level's settings switch grabbing off, so the hand touches the tree but the bear
        // stays on the ground.
        assertFalse(bear().grap);
        swipe(-200);
        step(60);
        assertTrue(game.gamePlayStage.contactEventManager.hasHandContact());
        assertEquals(Bear.BearState.Ground, bear().getState());

        // Back ends the level, the levels button returns to the list, and level index 2 switches
        // turning off, so a left swipe leaves the side velocity positive.
        pressBack();
        tapEndButton(1);
        tapLevelButton(2);
        assertFalse(bear().changeDirection);
        swipe(-200);
        assertTrue(bear().sideVelocity > 0);
    }

    @Test
    public void honeyMakesTheBearHyperForTenSecondsSoItKillsAndCountsABee() {
        start();
        openLevel(0, 0);
        Obstacle honey = environment().obstacles.get(4);
        Bee bee = (Bee) environment().obstacles.get(1);
        runTo(50);
        jump();
        // One frame after hyper starts, the honey is disposed and removed and the torso shows the
        // yellow texture region.
        stepUntil(bear()::isHyper, 400);
        step(1);
        assertTrue(honey.isDisposed());
        assertFalse(environment().obstacles.containsKey(4));
        assertEquals(bear().texTorsoYel.getRegionX(), bear().torso.getSprite().getRegionX());
        float timer = bear().hypertimer;
        // Sixty frames take exactly one second off the hyper timer, so it counts down by frame
        // time.
        step(60);
        assertEquals(1, timer - bear().hypertimer, 0.001f);

        stepUntil(() -> game.gamePlayStage.result.killedBees > 0, 300);
        assertEquals(1, game.gamePlayStage.result.killedBees);
        assertTrue(bear().isHyper());
        assertFalse(bear().isDying());
        // A bee killed while hyper first rises, and within 180 more frames it is disposed and
        // removed from the obstacles.
        float killedAt = bee.position.y;
        step(20);
        assertTrue(bee.position.y > killedAt);
        step(180);
        assertTrue(bee.isDisposed());
        assertFalse(environment().obstacles.containsKey(1));

        // Hyper does not help against the pit: falling below the level kills too.
        stepUntil(() -> !game.gamePlayStage.play, 600);
        assertTrue(bear().getY() < 0);
        assertFalse(game.gamePlayStage.result.finished);
        assertEquals(GuiState.LEVEL_END_SELECTION, hud());
    }

    @Test
    public void withoutHyperATrapKillsTheBearAndCloses() {
        start();
        openLevel(0, 0);
        Trap trap = (Trap) environment().obstacles.get(3);
        // Without honey the bear dies at the trap before x 100; the level ends unfinished, and the
        // end panel shows one frame later.
        stepUntil(bear()::isDying, 300);
        assertTrue(bear().isDying());
        assertFalse(trap.isOpen);
        assertTrue(bear().getX() < 100);

        stepUntil(() -> !game.gamePlayStage.play, 120);
        assertFalse(game.gamePlayStage.result.finished);
        step(1);
        assertEquals(GuiState.LEVEL_END_SELECTION, hud());
    }

    @Test
    public void aWalkPathReadsCombinedStepsAndLoopsAndAKilledEnemyHopsOff() {
        start();
        openLevel(0, 0);
        Enemy bee = (Enemy) environment().obstacles.get(1);
        // The bee's first two path entries are (-1, 1) and (1, -1), each moving along both axes at
        // once.
        assertEquals(-1, bee.getWalkPath().get(0).x);
        assertEquals(1, bee.getWalkPath().get(0).y);
        assertEquals(1, bee.getWalkPath().get(1).x);
        assertEquals(-1, bee.getWalkPath().get(1).y);

        Enemy bird = (Enemy) environment().obstacles.get(2);
        // Steps act() directly, outside the stage: after 120 steps the bird is at x 325, and after
        // 120 more at x 345.
        for (int i = 0; i < 120; i++) bird.act(HoneyBearRun.STEP);
        assertEquals(325, bird.position.x, 0.01f);
        for (int i = 0; i < 120; i++) bird.act(HoneyBearRun.STEP);
        assertEquals(345, bird.position.x, 0.01f);

        // kill() clears the fixture's user data; the bird then rises for 20 steps, falls below
        // where it was killed and is disposed by step 190.
        bird.kill();
        assertEquals(null, bird.fixture.getUserData());
        float y = bird.position.y;
        for (int i = 0; i < 20; i++) bird.act(HoneyBearRun.STEP);
        assertTrue(bird.position.y > y);
        for (int i = 0; i < 170; i++) bird.act(HoneyBearRun.STEP);
        assertTrue(bird.position.y < y);
        assertTrue(bird.isDisposed());
    }

    @Test
    public void contactCountsNeverGoBelowZero() {
        // Zero gravity; a sensor foot box overlaps a static ground box, both 2x2 units and centred
        // on the origin.
        World world = new World(new Vector2(), true);
        ContactEventManager contacts = new ContactEventManager();
        world.setContactListener(contacts);
        box(world, BodyDef.BodyType.StaticBody, BodyCollision.Type.Ground);
        Body foot = box(world, BodyDef.BodyType.DynamicBody, BodyCollision.Type.BearFoot);
        world.step(HoneyBearRun.STEP, 6, 2);
        assertTrue(contacts.isOnGround());

        // init() resets the counts while the contact still exists, so the contact that ends next
        // would drive an unguarded count below zero and hide the later contact that begins.
        contacts.init();
        foot.setTransform(100, 0, 0);
        world.step(HoneyBearRun.STEP, 6, 2);
        assertFalse(contacts.isOnGround());
        foot.setTransform(0, 0, 0);
        // Box2D pairs the moved fixtures at the end of a step and begins their contact in the next.
        world.step(HoneyBearRun.STEP, 6, 2);
        world.step(HoneyBearRun.STEP, 6, 2);
        assertTrue(contacts.isOnGround());
        world.dispose();
    }

    /**
     * Makes a body with one 2x2 box fixture tagged by a BodyCollision of the given type; dynamic
     * bodies get a sensor fixture, and the shape can be disposed because createFixture copies it.
     */
    private static Body box(World world, BodyDef.BodyType bodyType, BodyCollision.Type type) {
        BodyDef def = new BodyDef();
        def.type = bodyType;
        Body body = world.createBody(def);
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(1, 1);
        body.createFixture(shape, 1).setUserData(new BodyCollision(type));
        body.getFixtureList().first().setSensor(bodyType == BodyDef.BodyType.DynamicBody);
        shape.dispose();
        return body;
    }
}
