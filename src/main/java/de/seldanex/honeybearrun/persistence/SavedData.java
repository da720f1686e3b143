/*
 * Persists per-world level star results as JSON in a local file and derives which worlds are
 * locked. When the file is absent, loadData builds a WORLD_COUNT by LEVEL_COUNT grid of -1 with
 * only the first level of the first world set to 0, saves it, and returns it. Otherwise it parses
 * the file. Both load paths and every save recompute WorldLocked from Stars, so the flags match
 * the grid at those points.
 */
package de.seldanex.honeybearrun.persistence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

import de.seldanex.honeybearrun.HoneyBearRun;

import java.util.ArrayList;

/**
 * Saves the results of all levels
 */
public class SavedData {
    /**
     * 5 Worlds, 12 levels
     * <p/>
     * -1 level locked
     * 0 level unlocked, but not finished
     * 1, 2, 3 level finished with 1, 2 or 3 stars
     */
    public ArrayList<ArrayList<Integer>> Stars;
    /**
     * True for a world when none of its levels holds 0 or more; it is rebuilt from Stars rather
     * than taken from the file.
     */
    public ArrayList<Boolean> WorldLocked;

    public static final String FILENAME = "savefile.txt";

    public SavedData(){}

    public void save(){
        refreshLockedWorlds();
        Json json = new Json();
        FileHandle file = Gdx.files.local(FILENAME);
        // The false argument overwrites the file instead of appending to it.
        file.writeString(json.toJson(this), false);
    }

    public static SavedData loadData(){
        SavedData out;
        if (!Gdx.files.local(FILENAME).exists()){
            out = new SavedData();
            out.Stars = new ArrayList<ArrayList<Integer>>(HoneyBearRun.WORLD_COUNT);
            for (int i = 0; i < HoneyBearRun.WORLD_COUNT; i++){
                out.Stars.add(new ArrayList<Integer>(HoneyBearRun.LEVEL_COUNT));
                for (int j = 0; j < HoneyBearRun.LEVEL_COUNT; j++){
                    out.Stars.get(i).add(-1);
                }
            }
            // Unlocks only the very first level, so a new save has exactly one playable level.
            out.Stars.get(0).set(0, 0);
            out.save();
        } else {
            Json json = new Json();
            // The stored grid must have at least WORLD_COUNT lists of LEVEL_COUNT entries, because
            // refreshLockedWorlds indexes into it directly.
            out = json.fromJson(SavedData.class, Gdx.files.local(FILENAME).readString());
        }

        out.refreshLockedWorlds();

        return out;
    }

    /**
     * Example: a row [-1, -1, 0, ...] is unlocked because one level is at 0, while a row of all -1
     * stays locked.
     */
    private void refreshLockedWorlds() {
        if (WorldLocked == null){
            WorldLocked = new ArrayList<Boolean>();
        } else {
            WorldLocked.clear();
        }

        for (int i = 0; i < HoneyBearRun.WORLD_COUNT; i++){
            boolean locked = true;
            for (int j = 0; j < HoneyBearRun.LEVEL_COUNT; j++){
                if (Stars.get(i).get(j) >= 0)  {
                    locked = false;
                    break;
                }
            }

            WorldLocked.add(locked);
        }
    }
}
