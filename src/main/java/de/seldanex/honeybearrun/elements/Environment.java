/*
 * Builds a level from one CSV file, made of settings, obstacles with walk paths, a tile grid, star
 * thresholds and signs, and holds it as an actor group. load runs the readers in a fixed order.
 * readEnemies must come before readLevel, because readLevel looks obstacles up by id to give them
 * their grid start positions. The tile grid is stored with its bottom CSV row first, so row index
 * grows upward. act steps each obstacle and then removes the ids that removeObstacle queued.
 * Deleting afterwards keeps the obstacle map unchanged while it is being iterated.
 */
package de.seldanex.honeybearrun.elements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;

import de.seldanex.honeybearrun.hud.GameResult;
import de.seldanex.honeybearrun.stages.GamePlayStage;
import de.seldanex.honeybearrun.tools.CSVReader;
import de.seldanex.honeybearrun.tools.LevelFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Environment extends Group {
    public LevelLayer levelLayer;
    /**
     * Indexed as [row][column], with row 0 being the last row of the level CSV.
     */
    public LevelElement[][] elementMatrix;
    public boolean[][] flipMatrix;
    public HashMap<Integer, Obstacle> obstacles;
    public List<Integer> obstaclesToDelete;
    public int levelWidth;
    public int levelHeight;
    public GamePlayStage gamePlayStage;
    public Music ambient;

    public enum LevelElement {
        air, ground, tree, treeStump, treeFork, treeLeaves, leaves, hive, bush, smallBush;
    }

    public Environment(GamePlayStage gamePlayStage) {
        this.gamePlayStage = gamePlayStage;
        levelLayer = new LevelLayer();
    }

    public void load(String filePath, GameResult result) {
        // Removes the actors of any earlier load before the new level is added.
        clear();
        LevelFile file = new LevelFile(CSVReader.readCSV(filePath));
        readSettings(file.settingsCSV);
        readEnemies(file.enemyCSV);
        readLevel(file.levelCSV);
        readStars(file.starsCSV, result);


        // Pixel size is cells × 10, taken from the first row's length. A grid 40 columns wide and
        // 12 rows high gives 400 × 120.
        levelWidth = elementMatrix[0].length * 10;
        levelHeight = elementMatrix.length * 10;
        levelLayer.setEnvironment(this);
        addActor(levelLayer);
        for (Obstacle obstacle : obstacles.values()) {
            addActor(obstacle);
        }
        readSigns(file.signsCSV);
        // The music object is created once and reused on later loads.
        if(ambient == null) ambient = Gdx.audio.newMusic(Gdx.files.internal("sounds/ambient.mp3"));
        ambient.setLooping(true);
        ambient.play();
    }

    /**
     * Each sign row must have at least six integer cells. Anything else makes parseInt or get
     * throw.
     */
    private void readSigns(List<List<String>> signsCSV) {
        for (int csvRow = 0; csvRow < signsCSV.size(); csvRow++) {
            Sign sign = new Sign(Integer.parseInt(signsCSV.get(csvRow).get(0)),
                    Integer.parseInt(signsCSV.get(csvRow).get(1)),
                    Integer.parseInt(signsCSV.get(csvRow).get(2)),
                    Integer.parseInt(signsCSV.get(csvRow).get(3)),
                    Integer.parseInt(signsCSV.get(csvRow).get(4)),
                    Integer.parseInt(signsCSV.get(csvRow).get(5)));
            addActor(sign);
        }
    }

    private void readStars(List<List<String>> starsCSV, GameResult result) {
        for (int csvRow = 0; csvRow < starsCSV.size(); csvRow++) {
            // Column 0 is a 1-based star number and column 1 is a kill count, so the row "2,5"
            // stores 5 at index 1.
            result.enemyKillingForStars[Integer.parseInt(starsCSV.get(csvRow).get(0)) - 1] = Integer.parseInt(starsCSV.get(csvRow).get(1));
        }
    }

    /**
     * Recognised keys are BG and EL, which load textures, and GR and CH, which set bear flags. A
     * flag is true only when its value is exactly "1". Other keys are ignored.
     */
    private void readSettings(List<List<String>> settingsCSV) {
        for (int csvRow = 0; csvRow < settingsCSV.size(); csvRow++) {
            if(settingsCSV.get(csvRow).get(0).equals("BG")){
                levelLayer.setBackgroundTexture(new Texture("background/" + settingsCSV.get(csvRow).get(1)));
            }
            if(settingsCSV.get(csvRow).get(0).equals("EL")){
                levelLayer.setElementTexture(new Texture("levelelements/" + settingsCSV.get(csvRow).get(1)));
            }
            if(settingsCSV.get(csvRow).get(0).equals("GR")){
                gamePlayStage.bear.grap = settingsCSV.get(csvRow).get(1).equals("1");
            }
            if(settingsCSV.get(csvRow).get(0).equals("CH")){
                gamePlayStage.bear.changeDirection = settingsCSV.get(csvRow).get(1).equals("1");
            }
        }
    }


    @Override
    public void act(float delta) {
        try{
            for (Obstacle obstacle : obstacles.values()) {
                obstacle.act(delta);
            }
            // Ids are removed only after the loop over values has finished, which avoids changing
            // the map while it is iterated.
            for (int id : obstaclesToDelete) {
                obstacles.remove(id);
            }
            obstaclesToDelete.clear();
        }catch(Exception e){
        }
        levelLayer.act(delta);
    }
    private void readEnemies(List<List<String>> csv) {
        // Obstacles from an earlier load are disposed before the map is cleared.
        if (obstacles == null) obstacles = new HashMap<Integer, Obstacle>();
        if (obstaclesToDelete == null) obstaclesToDelete = new ArrayList<Integer>();
        for (Obstacle o : obstacles.values()) o.dispose();
        obstacles.clear();

        for (int csvRow = 0; csvRow < csv.size(); csvRow++) {
            int obstacleNumber = Integer.parseInt(csv.get(csvRow).get(0));
            Obstacle obstacle = null;

            // An unknown type name leaves the obstacle null. It is not stored, and readLevel skips
            // ids that are not stored.
            if (csv.get(csvRow).get(1).equals("Bee")) obstacle = new Bee(gamePlayStage, levelLayer, obstacleNumber);
            if (csv.get(csvRow).get(1).equals("Bird")) obstacle = new Bird(gamePlayStage, levelLayer, obstacleNumber);
            if (csv.get(csvRow).get(1).equals("Trap")) obstacle = new Trap(gamePlayStage, levelLayer, obstacleNumber);
            if (csv.get(csvRow).get(1).equals("Honey")) obstacle = new Honey(gamePlayStage, levelLayer, obstacleNumber);

            //Set Enemy Walkpath
            if(obstacle instanceof Enemy) {
                Enemy enemy = (Enemy)obstacle;
                // Path cells start at column 2 and run until the row ends or an empty cell
                // appears.
                for (int csvCol = 2; csvCol < csv.get(csvRow).size() && !csv.get(csvRow).get(csvCol).equals(""); csvCol++) {
                    Enemy.Action action = enemy.new Action(0, 0);
                    // Letters are stripped and the rest is parsed as the step count. Each letter
                    // present then adds that count on its axis. "3R" gives (3, 0), and "2UL" gives
                    // (−2, 2).
                    int steps = Integer.parseInt(csv.get(csvRow).get(csvCol).replaceAll("[LRUD]*",""));
                    if (csv.get(csvRow).get(csvCol).contains("U")) action.y += steps;
                    if (csv.get(csvRow).get(csvCol).contains("D")) action.y -= steps;
                    if (csv.get(csvRow).get(csvCol).contains("L")) action.x -= steps;
                    if (csv.get(csvRow).get(csvCol).contains("R")) action.x += steps;
                    enemy.getWalkPath().add(action);
                }
            }
            if (obstacle != null) obstacles.put(obstacleNumber,obstacle);
        }
    }
    private void readLevel(List<List<String>> csv) {
        elementMatrix = new LevelElement[csv.size()][];
        flipMatrix = new boolean[csv.size()][];
        Pattern obstaclePattern = Pattern.compile("\\((.*?)\\)");
        for (int csvRow = 0; csvRow < csv.size(); csvRow++) {
            // Reads CSV rows in reverse. With 12 rows, matrix row 0 comes from CSV row 11.
            int row = csv.size() - csvRow - 1;
            elementMatrix[csvRow] = new LevelElement[csv.get(row).size()];
            flipMatrix[csvRow] = new boolean[csv.get(row).size()];
            for (int col = 0; col < csv.get(row).size(); col++) {
                //Read Element Code Char
                String fieldQualifier = csv.get(row).get(col);
                flipMatrix[csvRow][col] = false;
                // Only the first character chooses the element, so every cell must be non-empty. A
                // letter that is not listed leaves the cell null.
                switch (fieldQualifier.charAt(0)) {
                    case 'A':
                        elementMatrix[csvRow][col] = LevelElement.air;
                        break;
                    case 'B':
                        elementMatrix[csvRow][col] = LevelElement.bush;
                        break;
                    case 'C':
                        elementMatrix[csvRow][col] = LevelElement.smallBush;
                        break;
                    case 'F':
                        elementMatrix[csvRow][col] = LevelElement.treeFork;
                        break;
                    case 'L':
                        elementMatrix[csvRow][col] = LevelElement.leaves;
                        break;
                    case 'M':
                        elementMatrix[csvRow][col] = LevelElement.treeLeaves;
                        break;
                    case 'S':
                        elementMatrix[csvRow][col] = LevelElement.ground;
                        break;
                    case 'T':
                        // A U anywhere in a T cell makes it a stump instead of a plain tree.
                        if (fieldQualifier.contains("U")) {
                            elementMatrix[csvRow][col] = LevelElement.treeStump;
                        } else {
                            elementMatrix[csvRow][col] = LevelElement.tree;
                        }
                        break;
                    case 'Z':
                        elementMatrix[csvRow][col] = LevelElement.hive;
                        break;
                }
                //Read Flip
                flipMatrix[csvRow][col] = fieldQualifier.contains("R");
                //Read Obstacle
                Matcher m = obstaclePattern.matcher(fieldQualifier);
                if (m.find()) {
                    int obstacleNumber = Integer.parseInt(m.group(1));
                    // Ids that readEnemies did not store are skipped.
                    if (obstacles.containsKey(obstacleNumber) && obstacles.get(obstacleNumber) != null) {
                        obstacles.get(obstacleNumber).setStartPosition(col, csvRow);
                    }
                }
            }
        }
    }

    public void removeObstacle(Obstacle obstacle) {
        // The id is only queued here. act drops it from the map after its loop.
        obstaclesToDelete.add(obstacle.id);
        removeActor(obstacle);
    }
}
