/*
 * Runs the game's libGDX lifecycle: the first frame shows a loading image and then builds the
 * saved data, the input handler and three stages, and every later frame advances a fixed 1/60 s
 * simulation and draws. The state field picks what runs: in MENU only the HUD acts and draws,
 * while in GAME the background and gameplay stages do too. The stages share one batch and are
 * given this object. Cameras are sized from a 100-unit-wide game area whose height follows the
 * screen's aspect ratio.
 */
package de.seldanex.honeybearrun;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import de.seldanex.honeybearrun.crossPlattform.CrossPlattformOperations;
import de.seldanex.honeybearrun.persistence.SavedData;
import de.seldanex.honeybearrun.stages.BackgroundStage;
import de.seldanex.honeybearrun.stages.GamePlayStage;
import de.seldanex.honeybearrun.stages.HudStage;

public class HoneyBearRun extends ApplicationAdapter {

    /**
     * Unsimulated time carried between frames; render uses it up in STEP slices.
     */
    private float acc = 0;
    public GameState state;
    public static final float STEP = 1.f / 60.f;

    public static final int LEVEL_COUNT = 12;
    public static final int WORLD_COUNT = 5;

    public Batch batch;

    public GamePlayStage gamePlayStage;
    public BackgroundStage backgroundStage;
    public HudStage hudStage;
    public Input input;

    public SavedData savedData;

    //Current World & Level
    public int world;
    public int level;

    /**
     * Game area in camera units: the width is fixed at 100 and the height follows the screen
     * aspect, e.g. 1920x1080 gives 100*1080/1920 = 56.25, cut to 56.
     */
    private int gamePxWidth, gamePxHeight;
    private Texture loadingTexture;

    public CrossPlattformOperations crossOperations;

    public HoneyBearRun(CrossPlattformOperations crossOperations) {
        this.crossOperations = crossOperations;
    }

    public HoneyBearRun(){
        // The abstract class has no abstract methods, so an empty anonymous subclass gives no-op
        // ads and an in-memory world 5 purchase flag.
        this(new CrossPlattformOperations() {});
    }

    enum GameState{
        LOAD, MENU, GAME;
    }

	@Override
	public void create () {
        state = GameState.LOAD;
        //Erstelle einen SpriteBatch
        batch = new SpriteBatch();

        gamePxWidth = 100;
        gamePxHeight = (int) (gamePxWidth * Gdx.graphics.getHeight() / (float) Gdx.graphics.getWidth());

        //Lade Loading-Bild
        loadingTexture = new Texture(Gdx.files.internal("ui/loading.png"));
        loadingTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	}

    /**
     * Called once from render in the first frame, after the loading image is drawn; setCamera
     * comes last, when all stages exist.
     */
    protected void load(){
        //Lade Spielstand
        savedData = SavedData.loadData();

        input = new Input(this);

        //Erstelle GameStage
        gamePlayStage = new GamePlayStage(new ScreenViewport(), batch, this);
        backgroundStage = new BackgroundStage(new ScreenViewport(), batch, this);

        //Erstelle Menüführung
        hudStage = new HudStage(new ScreenViewport(), batch, this);
        hudStage.setState(HudStage.GuiState.START);

        setCamera();
    }

    protected void setCamera(){
        // resize can run before load has created the stages; this check skips camera setup until
        // load calls it itself.
        if(gamePlayStage != null && hudStage != null) {

            //Setze Kameraoffsets etc.
            gamePlayStage.getCamera().viewportWidth = gamePxWidth;
            gamePlayStage.getCamera().viewportHeight = gamePxHeight;
            // Centering at half the viewport puts world (0,0) at the bottom-left of the screen.
            gamePlayStage.getCamera().position.set(gamePlayStage.getCamera().viewportWidth / 2, gamePlayStage.getCamera().viewportHeight / 2, 0);
            gamePlayStage.getCamera().update();

            backgroundStage.getCamera().viewportWidth = gamePxWidth;
            backgroundStage.getCamera().viewportHeight = gamePxHeight;
            backgroundStage.getCamera().position.set(gamePxWidth / 2f, gamePxHeight / 2f, 0);
            backgroundStage.getCamera().update();

            //Setze Kameraoffsets etc.
            hudStage.getCamera().viewportWidth = gamePxWidth * 4;
            hudStage.getCamera().viewportHeight = gamePxHeight * 4;
            hudStage.getCamera().position.set(hudStage.getCamera().viewportWidth / 2, hudStage.getCamera().viewportHeight / 2, 0);
            hudStage.getCamera().update();
            // Runs after load and again on every resize.
            hudStage.init();
        }
    }

	@Override
	public void dispose () {
        batch.dispose();
        loadingTexture.dispose();
	}

	@Override
	public void render () {
        if(state == GameState.LOAD){
            //Bereinige den Screen und setze Hintergrundfarbe
            Gdx.gl.glClearColor(1f, 1f, 1f, 1f);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            //Den Ladescreen...
            batch.begin();
            batch.draw(loadingTexture, Gdx.graphics.getWidth() / 2.f -  .25f * Gdx.graphics.getHeight(),.25f * Gdx.graphics.getHeight(), .5f * Gdx.graphics.getHeight(), .5f * Gdx.graphics.getHeight());
            batch.end();

            //ECHTE Ladefunktion
            load();

            state = GameState.MENU;
        }else {

            //Erhöhe den Akkumulator um die vergangene Zeit
            acc += Gdx.graphics.getDeltaTime();

            // A 0.04 s frame runs two 1/60 s steps and leaves about 0.0067 s in acc for the next
            // frame; a short frame may run none.
            while (acc >= STEP) {
                acc -= STEP;
                //Rechne Zeug aus...
                if (state == GameState.GAME) {
                    gamePlayStage.act(STEP);
                    backgroundStage.act(STEP);
                }
                hudStage.act(STEP);

                // Polled once per step, so touch and back-key edges are detected at the simulation
                // rate.
                input.act();
            }

            //Bereinige den Screen und setze Hintergrundfarbe
            Gdx.gl.glClearColor(0f, 0f, 1f, 1f);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            //Zeichne die Szene
            if(state == GameState.GAME) {
                backgroundStage.draw();
                gamePlayStage.draw();
            }
            hudStage.draw();
        }
	}

    @Override
    public void resize(int width, int height) {
        // Only the height follows the new aspect ratio before the cameras are rebuilt.
        gamePxHeight = (int) (gamePxWidth * height / (float) width);
        setCamera();
    }

    /**
     * Stores the index without a range check and always reports success.
     */
    public boolean setWorld(int world){
        this.world = world;
        return true;
    }

    public boolean setLevel(int level){
        // Uses the world set before; a negative saved star count marks a locked level, which is
        // refused with false.
        if(savedData.Stars.get(world).get(level) >= 0) {
            this.level = level;
            state = GameState.GAME;
            // Indices are zero-based and file names one-based: world 0, level 2 loads
            // levels/w1l3.dat.
            gamePlayStage.loadLevel("levels/w" + (world+1) + "l" + (level+1) + ".dat");
            return true;
        }
        return false;
    }
}
