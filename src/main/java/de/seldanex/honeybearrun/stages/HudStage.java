/*
 * Drives and draws the game's menu overlay: a start screen that slides sideways to a world list, a
 * grid of level buttons, and an end-of-level panel that reveals earned stars. The current GuiState
 * decides what act() reacts to and what draw() paints, and setState() resets the slide offset,
 * rebuilds level buttons from saved star data, and loads or frees the start texture. init() must
 * run before a menu state is shown, because it builds the button geometry and the level font that
 * act(), draw() and dispose() use. Taps count only on the frame a touch begins, tracked through
 * lastTouched. setGameResult() must supply a result before either level-end state is entered.
 */
package de.seldanex.honeybearrun.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import de.seldanex.honeybearrun.HoneyBearRun;
import de.seldanex.honeybearrun.hud.GameResult;
import de.seldanex.honeybearrun.tools.Tools2D;
import de.seldanex.honeybearrun.tools.Vector2D;

import java.util.ArrayList;
import java.util.List;

public class HudStage extends Stage {

    // Buttons
    protected Texture texGUI = new Texture("ui/ui_sec.png");

    /**
     * Horizontal slide in world units: 0 shows the start image, and -viewportWidth brings the menu
     * buttons, drawn one viewport width to the right, fully on screen.
     */
    protected float startOffset;
    protected Vector2 worldButtonDimensions;
    protected Vector2D<Integer> worldButtonSourceDimensions;
    /**
     * Parallel lists indexed by button; index 5 is the back button, which the level screen also
     * reuses.
     */
    protected List<Vector2> worldButtonPositions;
    protected List<Vector2D<Integer>> worldButtonSourcePositions;

    protected Vector2 levelButtonDimensions;
    protected Vector2D<Integer> levelButtonSourceDimensions;
    protected List<Vector2> levelButtonPositions;
    protected List<Vector2D<Integer>> levelButtonSourcePositions;
    protected List<String> levelButtonNames;
    protected BitmapFont levelButtonFont;
    protected FreeTypeFontGenerator.FreeTypeFontParameter levelButtonFontParams;

    /**
     * Index of the last revealed star, -1 before the first; draw() shows stars up to this index as
     * earned and centres the particle effect on it.
     */
    protected int activeStar;
    protected GameResult gameResult;
    /**
     * Seconds elapsed since LEVEL_END was entered.
     */
    private float levelEndAnimation;

    ParticleEffect starEffekt = new ParticleEffect();

    protected Texture texStart;
    protected HoneyBearRun honeyBearRun;
    protected FreeTypeFontGenerator generator;
    protected FreeTypeFontGenerator.FreeTypeFontParameter params;
    protected BitmapFont font;

    /**
     * Touch state from the previous frame, so a held finger triggers only one press.
     */
    protected boolean lastTouched;

    private GuiState state;

    protected Sound starSound;

    /**
     * Starts in SLEEP, so act() and draw() do nothing until setState() picks a visible state.
     */
    public HudStage(ScreenViewport viewport, Batch batch, HoneyBearRun game) {
        super(viewport, batch);
        honeyBearRun = game;

        generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/Roboto-Bold.ttf"));
        params = new FreeTypeFontGenerator.FreeTypeFontParameter();
        params.size = 24;
        font = generator.generateFont(params);
        font.setColor(Color.WHITE);

        // Seeded here so a touch already held at creation is not read as a new press.
        lastTouched = Gdx.input.isTouched();

        state = GuiState.SLEEP;

        starSound = Gdx.audio.newSound(Gdx.files.internal("sounds/star_gained.mp3"));

        starEffekt = new ParticleEffect();
        starEffekt.load(Gdx.files.internal("particleeffects/finstars.p"), Gdx.files.internal("particleeffects"));
        // Started at once but capped at zero particles, so nothing shows until a star is revealed.
        starEffekt.start();
        starEffekt.getEmitters().first().setMaxParticleCount(0);
    }

    public void init() {
        worldButtonDimensions = new Vector2();
        // Buttons are a seventh of the viewport height, and the width keeps the 4:1 shape of the
        // 256x64 source; a 700-high viewport gives 100 by 400.
        worldButtonDimensions.y = getCamera().viewportHeight / 7;
        worldButtonDimensions.x = (worldButtonDimensions.y / 64) * 256;

        worldButtonSourceDimensions = new Vector2D<>();
        worldButtonSourceDimensions.x = 256;
        worldButtonSourceDimensions.y = 64;

        worldButtonPositions = new ArrayList<>();
        worldButtonSourcePositions = new ArrayList<>();

        // Six rows from top to bottom, centred horizontally; with height 700, y is 600-35=565 for
        // i=0 and 100-35=65 for i=5, and each source region sits 64 pixels lower in the texture.
        for (int i = 0; i < 6; i++) {
            worldButtonPositions.add(new Vector2((getCamera().viewportWidth - worldButtonDimensions.x) / 2, (6 - i) * getCamera().viewportHeight / 7 - getCamera().viewportHeight / 20));
            worldButtonSourcePositions.add(new Vector2D<>(0,  i * 64));
        }

        // Must come before the font setup, because the font size is a quarter of the level button
        // height; a 700-high viewport gives 116.67/4, truncated to 29.
        initLevels();

        levelButtonFontParams = new FreeTypeFontGenerator.FreeTypeFontParameter();
        levelButtonFontParams.size = (int)(levelButtonDimensions.y / 4);

        levelButtonFont = generator.generateFont(levelButtonFontParams);
        levelButtonFont.setColor(Color.WHITE);
    }

    /**
     * Builds the level grid for the currently selected world; it is re-run from setState() so the
     * star icons follow the saved data after a level is played.
     */
    private void initLevels()  {
        levelButtonDimensions = new Vector2();
        // Square buttons a sixth of the viewport height.
        levelButtonDimensions.x = getCamera().viewportHeight / 6;
        levelButtonDimensions.y = levelButtonDimensions.x;

        levelButtonSourceDimensions = new Vector2D<>();
        levelButtonSourceDimensions.x = 64;
        levelButtonSourceDimensions.y = 64;

        levelButtonPositions = new ArrayList<>();
        levelButtonSourcePositions = new ArrayList<>();
        levelButtonNames = new ArrayList<>();

        for (int i = 0; i < HoneyBearRun.LEVEL_COUNT; i++) {
            // Three columns; for example i=4 gives row 1, column 1.
            int row = i / 3;
            int col = i % 3;

            // Saved stars for this world and level pick the tile in row 384: -1 uses column 1, 0
            // uses column 0, and 1 to 3 use columns 2 to 4.
            switch (honeyBearRun.savedData.Stars.get(honeyBearRun.world).get(i)) {
                case -1: levelButtonSourcePositions.add(new Vector2D<>(64 * 1,  384)); break;
                case 0: levelButtonSourcePositions.add(new Vector2D<>(64 * 0,  384)); break;
                case 1: levelButtonSourcePositions.add(new Vector2D<>(64 * 2,  384)); break;
                case 2: levelButtonSourcePositions.add(new Vector2D<>(64 * 3,  384)); break;
                case 3: levelButtonSourcePositions.add(new Vector2D<>(64 * 4,  384)); break;
            }

            // Each button is centred in its third of the width, and rows share the world buttons'
            // vertical spacing.
            levelButtonPositions.add(new Vector2(col * getCamera().viewportWidth / 3 + (getCamera().viewportWidth / 3 - levelButtonDimensions.x) / 2, (6 - row) * getCamera().viewportHeight / 7 - getCamera().viewportHeight / 20));
            // Labels are 1-based.
            levelButtonNames.add(((i + 1) + ""));
        }
    }

    @Override
    public void act(float delta) {
        // While sleeping, not even the scene2d actors are updated.
        if (state == GuiState.SLEEP)
            return;

        super.act(delta);

        if (Gdx.input.isTouched() && !lastTouched) {

            // Converts screen pixels, with y pointing down, into stage coordinates for the hit
            // tests.
            Vector3 point = getCamera().unproject(new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0));

            switch (state) {
                // Any press on the start screen begins the slide.
                case START: setState(GuiState.START_TRANSIT); break;
                case WORLD_SELECTION:
                    for (int i = 0; i < worldButtonPositions.size(); i++) {
                        if (Tools2D.isPointInBox(new Vector2(point.x, point.y), worldButtonPositions.get(i), worldButtonDimensions)) {
                            switch (i) {
                                // Index 5 is the back button; other worlds open only when
                                // setWorld() accepts the index and the world is unlocked.
                                case 5:
                                    setState(GuiState.START_TRANSIT_BACK);
                                    break;
                                default:
                                    if(honeyBearRun.setWorld(i)) {
                                        if (!honeyBearRun.savedData.WorldLocked.get(i)) {
                                            setState(GuiState.LEVEL_SELECION);
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                    break;
                case LEVEL_SELECION:
                    // The back button is tested first, and break leaves the switch so a tap there
                    // cannot also hit a level button.
                    if (Tools2D.isPointInBox(new Vector2(point.x, point.y), worldButtonPositions.get(5), worldButtonDimensions)) {
                        setState(GuiState.WORLD_SELECTION);
                        break;
                    }

                    for (int i = 0; i < levelButtonPositions.size(); i++) {
                        if (Tools2D.isPointInBox(new Vector2(point.x, point.y), levelButtonPositions.get(i), levelButtonDimensions)) {
                            // A level that setLevel() accepts hides the overlay.
                            if(honeyBearRun.setLevel(i)) {
                                setState(GuiState.SLEEP);
                            }
                        }
                    }
                    break;
                case LEVEL_END_SELECTION:
                    // Three buttons side by side: retry, level selection, next level
                    float w = getCamera().viewportWidth;
                    // Same geometry as the panel in draw(): full width, 3:4 height, centred
                    // vertically, with the bottom third split into three buttons; a width of 480
                    // gives a 360-high panel and buttons of 160 by 120.
                    float h = w / 4 * 3;
                    float x = 0;
                    float y = getCamera().viewportHeight / 2 - h / 2;

                    Vector2 buttonDimensions = new Vector2(w / 3, h / 3);

                    if (Tools2D.isPointInBox(new Vector2(point.x, point.y), new Vector2(x + 0 * buttonDimensions.x, y), buttonDimensions)) {
                        // Retry replays the current level.
                        if(honeyBearRun.setLevel(honeyBearRun.level)) {
                            setState(GuiState.SLEEP);
                        }
                    }

                    if (Tools2D.isPointInBox(new Vector2(point.x, point.y), new Vector2(x + 1 * buttonDimensions.x, y), buttonDimensions)) {
                        setState(GuiState.LEVEL_SELECION);
                    }

                    // Next is offered only for a finished level; after the last level it returns
                    // to world selection.
                    if (gameResult.finished && Tools2D.isPointInBox(new Vector2(point.x, point.y), new Vector2(x + 2 * buttonDimensions.x, y), buttonDimensions)) {
                        int i = honeyBearRun.level + 1;
                        if (!(i < HoneyBearRun.LEVEL_COUNT)) {
                            setState(GuiState.WORLD_SELECTION);
                        } else {
                            if (honeyBearRun.setLevel(i)) {
                                setState(GuiState.SLEEP);
                            }
                        }
                    }
                    break;
            }
        }

        switch (state) {
            case START_TRANSIT:
                // Slides at twice the viewport width per second, so each direction takes about
                // half a second; WORLD_SELECTION then snaps the offset to exactly -viewportWidth.
                startOffset -= getCamera().viewportWidth * delta * 2;

                if (startOffset < -getCamera().viewportWidth) {
                    setState(GuiState.WORLD_SELECTION);
                }
                break;
            case START_TRANSIT_BACK:
                startOffset += getCamera().viewportWidth * delta * 2;

                // The back slide starts at -viewportWidth, as set by setState(), and ends when it
                // passes 0.
                if (startOffset > 0) {
                    setState(GuiState.START);
                }
                break;
            case LEVEL_END:
                // One star is revealed per second of animation
                for (int i = 0; i < gameResult.getStarsCount(); i++) {
                    // Star i is revealed on the frame where the timer crosses i+1 seconds; with
                    // two stars they appear at 1s and 2s at pitches 1.2 and 1.4.
                    if (levelEndAnimation < (i + 1) && (levelEndAnimation + delta) >= (i + 1)) {
                        activeStar = i;

                        long id = starSound.play();
                        starSound.setPitch(id, 1.2f + (i * 0.2f));

                        // Restarts the burst with ten particles at the star position that draw()
                        // sets.
                        starEffekt.reset();
                        starEffekt.getEmitters().first().setMaxParticleCount(10);
                    }
                }

                levelEndAnimation += delta;
                // The panel becomes clickable one second after the last star, or at once for an
                // unfinished level, and an ad is shown with roughly even odds.
                if (levelEndAnimation > (gameResult.getStarsCount() + 1) || !gameResult.finished) {
                    if(Math.random() > 0.5) {
                        honeyBearRun.crossOperations.showAd();
                    }
                    setState(GuiState.LEVEL_END_SELECTION);
                }
                break;
        }

        for(Actor a : getActors()) {
            a.act(HoneyBearRun.STEP);
        }

        // Stored last so the next frame can detect a new press.
        lastTouched = Gdx.input.isTouched();
    }

    @Override
    public void draw() {
        if (state == GuiState.SLEEP)
            return;

        super.draw();
        getBatch().begin();
        float x, y;

        switch (state) {
            case START:
                x = 0;
                y = 0;
                // The start image is a square twice the viewport width, shifted by startOffset in
                // the menu states so the buttons beside it slide with it.
                getBatch().draw(texStart, x, y, getCamera().viewportWidth * 2, getCamera().viewportWidth * 2);
                break;
            case WORLD_SELECTION:
            case START_TRANSIT:
            case START_TRANSIT_BACK:
                x = 0 + startOffset;
                y = 0;
                getBatch().draw(texStart, x, y, getCamera().viewportWidth * 2, getCamera().viewportWidth *  2);

                for (int i = 0; i < worldButtonPositions.size(); i++) {
                    // Buttons are laid out one viewport width to the right; at offset
                    // -viewportWidth they sit exactly at their stored positions.
                    x = worldButtonPositions.get(i).x + getCamera().viewportWidth + startOffset;
                    y = worldButtonPositions.get(i).y;

                    getBatch().draw(texGUI, x, y, worldButtonDimensions.x, worldButtonDimensions.y, worldButtonSourcePositions.get(i).x, worldButtonSourcePositions.get(i).y, worldButtonSourceDimensions.x, worldButtonSourceDimensions.y, false, false);

                    // Only real worlds get a lock icon, placed at 83% across the button and 15% of
                    // its width in size, from column 0 when locked or column 5 when open.
                    if (i < HoneyBearRun.WORLD_COUNT) {
                        int srcOffset;
                        if (honeyBearRun.savedData.WorldLocked.get(i)) {
                            srcOffset = 0;
                        } else {
                            srcOffset = 5;
                        }

                        getBatch().draw(texGUI, x + worldButtonDimensions.x * 0.83f, y, worldButtonDimensions.x * 0.15f, worldButtonDimensions.x * 0.15f, 64 * srcOffset, 448, 64, 64, false, false);
                    }
                }
                break;
            case LEVEL_SELECION:
                x = 0 + startOffset;
                y = 0;
                getBatch().draw(texStart, x, y, getCamera().viewportWidth * 2, getCamera().viewportWidth *  2);

                for (int i = 0; i < levelButtonPositions.size(); i++) {
                    x = levelButtonPositions.get(i).x + getCamera().viewportWidth + startOffset;
                    y = levelButtonPositions.get(i).y;

                    getBatch().draw(texGUI, x, y, levelButtonDimensions.x, levelButtonDimensions.y, levelButtonSourcePositions.get(i).x, levelButtonSourcePositions.get(i).y, levelButtonSourceDimensions.x, levelButtonSourceDimensions.y, false, false);

                    // Roughly centres the label by shifting it left a quarter of the font size for
                    // one digit and half for two, and raises the baseline by a quarter of the
                    // size.
                    levelButtonFont.draw(getBatch(), levelButtonNames.get(i), x + levelButtonDimensions.x / 2 - levelButtonFontParams.size / ((i + 1 >= 10) ? 2.0f : 4.0f), levelButtonDimensions.y / 2 + y + levelButtonFontParams.size / 4.0f);
                }

                x = worldButtonPositions.get(5).x + getCamera().viewportWidth + startOffset;
                y = worldButtonPositions.get(5).y;

                getBatch().draw(texGUI, x, y, worldButtonDimensions.x, worldButtonDimensions.y, worldButtonSourcePositions.get(5).x, worldButtonSourcePositions.get(5).y, worldButtonSourceDimensions.x, worldButtonSourceDimensions.y, false, false);
                break;
            case LEVEL_END:
            case LEVEL_END_SELECTION:
                float w = getCamera().viewportWidth;
                float h = w / 4 * 3;
                x = 0;
                y = getCamera().viewportHeight / 2 - h / 2;

                // Takes a 256x192 region in column 256, which matches the 4:3 panel, from row 0
                // for a finished level or row 192 otherwise.
                getBatch().draw(texGUI, x, y, w, h, 256, (gameResult.finished ? 0 : 3) * 64, 256, 192, false, false);

                // Bee and bird counts sit at 60% and 80% of the panel height, in its middle third.
                levelButtonFont.draw(getBatch(), Integer.toString(gameResult.killedBees), x + w / 3, y + 6.0f * h / 10 + levelButtonFontParams.size);
                levelButtonFont.draw(getBatch(), Integer.toString(gameResult.killedBirds), x + w / 3, y + 8.0f * h / 10 + levelButtonFontParams.size);

                // Stars sit one third up the panel, above the three buttons.
                y += h / 3;

                for (int i = 0; i < 3; i++) {
                    // Stars sit at 1/5, 2/5 and 3/5 of the width, each a fifth wide, and the
                    // effect is centred by adding half that size.
                    x = getCamera().viewportWidth / 5 * (i + 1);

                    if (i == activeStar) {
                        starEffekt.setPosition(getCamera().viewportWidth / 10 + x, getCamera().viewportWidth / 10 + y);
                    }

                    getBatch().draw(texGUI, x, y, getCamera().viewportWidth / 5, getCamera().viewportWidth / 5, (i <= activeStar ? 1 : 2) * 64, 448, 64, 64, false, false);
                }
                break;
        }

        // Drawn in every visible state with a fixed step; it shows nothing while its particle cap
        // is zero.
        starEffekt.draw(getBatch(), HoneyBearRun.STEP);

        getBatch().end();
    }

    @Override
    public void dispose() {
        generator.dispose();
        font.dispose();
        levelButtonFont.dispose();
        texGUI.dispose();
        // May be null, since entering SLEEP frees this texture.
        if (texStart != null) texStart.dispose();
        starSound.dispose();
        starEffekt.dispose();
        super.dispose();
    }


    public static enum GuiState {
        SLEEP,
        START,
        START_TRANSIT, START_TRANSIT_BACK, WORLD_SELECTION, LEVEL_SELECION,
        LEVEL_END, LEVEL_END_SELECTION
    }

    /**
     * Leaving SLEEP loads the start texture if needed, and entering SLEEP frees it.
     */
    public void setState(GuiState newState) {
        state = newState;

        if (state != GuiState.SLEEP) {
            if (texStart == null) {
                texStart = new Texture("ui/ui.png");
            }
        }

        switch (state) {
            case START:
            case START_TRANSIT:
                startOffset = 0;
                break;
            case WORLD_SELECTION:
            case LEVEL_SELECION:
            case START_TRANSIT_BACK:
                // The menu states start fully slid, and the level buttons are rebuilt for the
                // current world.
                startOffset = -getCamera().viewportWidth;
                initLevels();
                break;
            case LEVEL_END_SELECTION:
                // Stops further star particles once the buttons are active.
                starEffekt.getEmitters().first().setMaxParticleCount(0);
                break;
            case LEVEL_END:
                // Restarts the star reveal timing.
                levelEndAnimation = 0;
                activeStar = -1;
                break;
            case SLEEP:
                if (texStart != null) {
                    texStart.dispose();
                    texStart = null;
                }
                break;
        }

        // Refreshed so a touch that is still down after the change is not read as a new press.
        lastTouched = Gdx.input.isTouched();
    }

    public GuiState getState() {
        return state;
    }

    /**
     * Read by act() and draw() in both level-end states.
     */
    public void setGameResult(GameResult gameResult) {
        this.gameResult = gameResult;
    }

    /**
     * Steps back one menu level; on the start screen it exits the app, and other states ignore it.
     */
    public void back() {
        switch (state) {
            case START:
                Gdx.app.exit();
                break;
            case WORLD_SELECTION:
                setState(GuiState.START);
                break;
            case LEVEL_SELECION:
                setState(GuiState.WORLD_SELECTION);
                break;
        }
    }
}
