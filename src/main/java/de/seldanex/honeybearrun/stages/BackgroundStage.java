/*
 * Draws a layered parallax background that follows the gameplay camera. Three layers are built
 * once from image files and added as a single Background actor. On each act the actor is moved by
 * the negative of the gameplay camera position, with the vertical offset raised by half the
 * viewport height. It therefore reflects whatever camera position GamePlayStage last set.
 */
package de.seldanex.honeybearrun.stages;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import de.seldanex.honeybearrun.HoneyBearRun;
import de.seldanex.honeybearrun.elements.Background;

public class BackgroundStage extends Stage {
    float position;
    HoneyBearRun honeyBearRun;
    Background background;

    public BackgroundStage(ScreenViewport screenViewport, Batch batch, HoneyBearRun honeyBearRun) {
        super(screenViewport, batch);
        this.position = 0;
        this.honeyBearRun = honeyBearRun;
        Background.BackgroundLayer[] bglayer = new Background.BackgroundLayer[]{
                new Background.BackgroundLayer("background/hills_0.png", 0.1f, 0, 0),
                new Background.BackgroundLayer("background/hills_1.png", 0.5f, 0.4f, 1),
                new Background.BackgroundLayer("background/hills_2.png", 0.8f, 0.8f, 2)};
        background = new Background(bglayer);
        addActor(background);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Example: a camera at (400, 240) with viewport height 480 puts the background at (-400,
        // 0).
        background.setPosition(-honeyBearRun.gamePlayStage.getCamera().position.x, -honeyBearRun.gamePlayStage.getCamera().position.y + honeyBearRun.gamePlayStage.getCamera().viewportHeight / 2);
    }

    @Override
    public void draw() {
        super.draw();

    }

    /**
     * Overrides Stage.dispose with an empty body, so disposing this stage releases nothing.
     */
    @Override
    public void dispose() {

    }
}
