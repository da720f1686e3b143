/*
 * Runs one level: owns the Box2D world, the bear and environment actors, and a camera that follows
 * the bear. loadLevel must run before act, since it creates the physics world, contact listener
 * and GameResult, and resets the environment and bear with that result. While play is true, each
 * act steps physics and the actors, then clamps the camera. finish stops play, merges the result
 * into the saved star grid, unlocks the following level, saves, and switches the HUD to the
 * level-end state.
 */
package de.seldanex.honeybearrun.stages;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;

import de.seldanex.honeybearrun.HoneyBearRun;
import de.seldanex.honeybearrun.elements.Bear;
import de.seldanex.honeybearrun.elements.ContactEventManager;
import de.seldanex.honeybearrun.elements.Enemy;
import de.seldanex.honeybearrun.elements.Environment;
import de.seldanex.honeybearrun.hud.GameResult;

public class GamePlayStage extends Stage {
    /**
     * Optional; when set, draw overlays the physics shapes using the camera's combined matrix.
     */
    public Box2DDebugRenderer b2dr;
    // Levelhandling
    public ContactEventManager contactEventManager;
    // Handle when the level is played
    public GameResult result;
    // Levelelements
    public Bear bear;
    public Enemy[] enemies;
    /**
     * Gates act; loadLevel sets it and finish clears it.
     */
    public boolean play;
    public HoneyBearRun game;
    public Environment environment;
    public World world;

    public GamePlayStage(Viewport viewport, Batch batch, HoneyBearRun game) {
        super(viewport, batch);

        this.game = game;

        environment = new Environment(this);
        bear = new Bear(game.input, this);

        addActor(environment);
        addActor(bear);
    }

    public void loadLevel(String file) {
        // Each level gets a new physics world with no gravity, and bodies may sleep. The previous
        // level's world and all its bodies are disposed first.
        if (world != null) world.dispose();
        world = new World(new Vector2(0, 0), true);
        contactEventManager = new ContactEventManager();
        world.setContactListener(contactEventManager);

        // A fresh result for each load, so kill counts never carry over from an earlier level.
        result = new GameResult();

        environment.load(file, result);
        bear.reset(result);

        play = true;
    }

    @Override
    public void act(float delta) {
        if (play) {
            // Physics time runs ten times faster than frame time, with 6 velocity and 2 position
            // iterations per step.
            world.step(delta * 10, 6, 2);
            // Actors are acted directly rather than through Stage.act, and not at all while play
            // is false.
            for (Actor a : this.getActors()) {
                a.act(delta);
            }

            actCamera();
        }
    }

    protected void actCamera() {
        float x = bear.getX();
        float y = bear.getY();

        // To right & top
        x = Math.max(getCamera().viewportWidth / 2, x);
        // Lower clamp: with an 800-wide viewport, x stays at least 400.
        y = Math.max(getCamera().viewportHeight / 2, y);

        // To left & bottom
        x = Math.min(environment.levelWidth - getCamera().viewportWidth / 2, x);
        // With levelWidth 3000 and an 800-wide viewport, x is capped at 2600. Because this runs
        // after the lower clamp, a level narrower than the viewport ends at this upper bound.
        y = Math.min(environment.levelHeight - getCamera().viewportHeight / 2, y);

        getCamera().position.set(x, y, 0);

        getCamera().update();
    }

    @Override
    public void draw() {
        super.draw();
        if (b2dr != null) b2dr.render(world, getCamera().combined);
    }

    public void finish(boolean finished) {
        play = false;

        result.finished = finished;

        if (finished) {
            // Only a better count overwrites the stored value. Stored 2 with a result of 1 keeps
            // 2, while a stored 0 or -1 is raised.
            if (result.getStarsCount() > game.savedData.Stars.get(game.world).get(game.level)) {
                game.savedData.Stars.get(game.world).set(game.level, result.getStarsCount());
            }

            // Unlocks the next level in the same world, or, after the last level, the first level
            // of the next world. Entries that are already 0 or higher keep their stars.
            if (game.level + 1 < HoneyBearRun.LEVEL_COUNT) {
                if (game.savedData.Stars.get(game.world).get(game.level + 1) < 0) {
                    game.savedData.Stars.get(game.world).set(game.level + 1, 0);
                }
            } else if (game.world + 1 < HoneyBearRun.WORLD_COUNT) {
                if (game.savedData.Stars.get(game.world + 1).get(0) < 0) {
                    game.savedData.Stars.get(game.world + 1).set(0, 0);
                }
            }

            game.savedData.save();
        }

        // Runs whether or not the level was finished, so a failed run also reaches the level-end
        // screen, with zero stars.
        game.hudStage.setGameResult(result);
        game.hudStage.setState(HudStage.GuiState.LEVEL_END);
    }

    /**
     * Builds a new array on each call; world must already exist from loadLevel.
     */
    public Array<Body> getBodies() {
        Array<Body> out = new Array<Body>();
        world.getBodies(out);
        return out;
    }
}
