/*
 * Unit checks for the level file parser, which sorts rows into sections by the marker line before
 * them, and for the screen and box tests in Speeder and Tools2D.
 */
package de.seldanex.honeybearrun.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ToolsTest {

    @Test
    public void levelFileRowsGoToTheSectionOfTheMarkerBeforeThem() {
        List<List<String>> rows = new ArrayList<>();
        // The two rows before any marker form the level grid, and the second #ELEMENTS marker adds
        // its row to the same element list.
        for (String row : new String[] {"A;A", "S;S", "#ELEMENTS", "1;Bee;2UL", "#SETTINGS", "GR;0",
                "#STARS", "1;0", "#SIGNS", "1;2;0;0;2;1", "#ELEMENTS", "2;Honey"}) {
            rows.add(Arrays.asList(row.split(CSVReader.csvSplitBy)));
        }
        LevelFile file = new LevelFile(rows);

        assertEquals(Arrays.asList(Arrays.asList("A", "A"), Arrays.asList("S", "S")), file.levelCSV);
        assertEquals(Arrays.asList(Arrays.asList("1", "Bee", "2UL"), Arrays.asList("2", "Honey")), file.enemyCSV);
        assertEquals(Arrays.asList(Arrays.asList("GR", "0")), file.settingsCSV);
        assertEquals(Arrays.asList(Arrays.asList("1", "0")), file.starsCSV);
        assertEquals(6, file.signsCSV.get(0).size());
    }

    @Test
    public void onScreenCountsTheViewsEdgesButInBoxDoesNot() {
        OrthographicCamera camera = new OrthographicCamera(100, 50);
        camera.position.set(50, 25, 0);
        // The camera sees x 0 to 100 and y 0 to 50; boxes that only touch an edge count as on
        // screen, while a box just past the edge or wholly beside the view does not.
        assertTrue(Speeder.isOnScreen(camera, 100, 50, 10, 10));
        assertTrue(Speeder.isOnScreen(camera, -10, -10, 10, 10));
        assertTrue(Speeder.isOnScreen(camera, 95, -5, 10, 10));
        assertFalse(Speeder.isOnScreen(camera, 100.5f, 0, 10, 10));
        assertFalse(Speeder.isOnScreen(camera, -20, 20, 10, 10));

        Vector2 boxPos = new Vector2(0, 0), box = new Vector2(10, 10);
        // isPointInBox leaves out the box's edges, so points on x 10 or on y 0 are outside.
        assertTrue(Tools2D.isPointInBox(new Vector2(5, 5), boxPos, box));
        assertFalse(Tools2D.isPointInBox(new Vector2(10, 5), boxPos, box));
        assertFalse(Tools2D.isPointInBox(new Vector2(5, 0), boxPos, box));
    }
}
