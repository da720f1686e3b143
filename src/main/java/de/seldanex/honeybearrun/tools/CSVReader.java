/*
 * Loads a semicolon-separated text file from the libGDX internal files into a list of rows, each
 * row a list of field strings.
 */
package de.seldanex.honeybearrun.tools;

import com.badlogic.gdx.Gdx;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class CSVReader {

	private CSVReader() {
	}

	public static final String csvSplitBy = ";";

	public static List<List<String>> readCSV(String csvFile) {
		BufferedReader br = null;
		String line = "";
		List<List<String>> output = new ArrayList<>();
		try {
			br = new BufferedReader(Gdx.files.internal(csvFile).reader());
			while ((line = br.readLine()) != null) {
				// Blank lines are skipped; split also drops trailing empty fields, so a line
				// "a;b;;" becomes the two fields a and b.
				if (!line.equals("")) {
					// use semicolon as separator
					output.add(Arrays.asList(line.split(csvSplitBy)));
				}
			}
		} catch (Exception e) {
			// Any read failure is only printed, and the rows gathered so far are still returned,
			// so a missing file yields an empty list.
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return output;
	}

}
