/*
 * Sorts the rows of a parsed level file into five lists by section. Rows before any marker row are
 * level rows, and each marker row switches which list the following rows go to.
 */
package de.seldanex.honeybearrun.tools;

import java.util.ArrayList;
import java.util.List;

public class LevelFile {

	private enum CSVSection {
		LEVEL, ENEMIES, SETTINGS, STARS, SIGNS;
	}

	public List<List<String>> levelCSV;
	public List<List<String>> enemyCSV;
	public List<List<String>> settingsCSV;
	public List<List<String>> starsCSV;
	public List<List<String>> signsCSV;

	private CSVSection _section;

	public LevelFile(List<List<String>> csvFile) {
		_section = CSVSection.LEVEL;

		levelCSV = new ArrayList<>();
		enemyCSV = new ArrayList<>();
		settingsCSV = new ArrayList<>();
		starsCSV = new ArrayList<>();
		signsCSV = new ArrayList<>();

		for (int row = 0; row < csvFile.size(); row++) {
			// Marker rows are matched on their first field only and are never stored themselves;
			// the #ELEMENTS marker sends the rows after it to enemyCSV. Each row needs at least
			// one field for get(0).
			if (csvFile.get(row).get(0).equals("#ELEMENTS")) {
				_section = CSVSection.ENEMIES;
				continue;
			}

			if (csvFile.get(row).get(0).equals("#SETTINGS")) {
				_section = CSVSection.SETTINGS;
				continue;
			}

			if (csvFile.get(row).get(0).equals("#STARS")) {
				_section = CSVSection.STARS;
				continue;
			}

			if (csvFile.get(row).get(0).equals("#SIGNS")) {
				_section = CSVSection.SIGNS;
				continue;
			}

			// A section may appear more than once in the file; its later rows are then appended
			// after the earlier ones in the same list.
			switch (_section) {
			case LEVEL:
				levelCSV.add(csvFile.get(row));
				break;
			case ENEMIES:
				enemyCSV.add(csvFile.get(row));
				break;
			case SETTINGS:
				settingsCSV.add(csvFile.get(row));
				break;
			case STARS:
				starsCSV.add(csvFile.get(row));
				break;
			case SIGNS:
				signsCSV.add(csvFile.get(row));
				break;
			default:
				break;
			}
		}
	}

}
