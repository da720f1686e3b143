package de.seldanex.honeybearrun.hud;

/**
 * Data about a completed game.
 *
 * Note: This is not the saved data, but the data of the last game session
 */
public class GameResult {
    public boolean finished;

    public int killedBees;
    public int killedBirds;
    public int[] enemyKillingForStars = new int[3];

    public int getKilledEnemies() {
        return killedBees + killedBirds;
    }

    public int getStarsCount() {
        // An unfinished game earns no stars, whatever the kills.
        if (!finished) return 0;

        int stars = 0;
        for (int i = 0; i < 3; ++i){
            if (hasStar(i)) stars++;
        }

        return stars;
    }

    public boolean hasStar(int star) {
        // Star index is 0 to 2; a threshold of 0 grants that star for any finished game.
        return getKilledEnemies() >= enemyKillingForStars[star];
    }
}
