/*
 * Turns polled touch and back-key state into game actions: act compares pointer 0 and the back key
 * with the previous step to find new presses. A new touch makes the bear jump and records its x; a
 * held touch turns the bear by its distance from that x.
 */
package de.seldanex.honeybearrun;

import com.badlogic.gdx.Gdx;

//Input-Klasse
public class Input{

    HoneyBearRun game;

    boolean touchedBefore;
    boolean touchedBackBefore;

    int XDown;


    public Input(HoneyBearRun game){
        //Die übergebene Klasse entgegennehmen & die Zurück-Taste abfangen.
        this.game = game;
        // Keeps the Android back key from closing the app so act can handle it.
        Gdx.input.setCatchBackKey(true);
        touchedBefore = false;
        touchedBackBefore = false;
    }

    public boolean touchDragged(int screenX, int screenY, int pointer){
        synchronized (this) {
            //Drehe den Bären je nach Wischrichtung
            int difference = (screenX - XDown);
            // The threshold is 3 % of screen width, e.g. more than 32.4 px on a 1080 px screen;
            // XDown is not reset, so the turn repeats each step while the finger stays past it.
            if (Math.abs(difference) / (float) Gdx.graphics.getWidth() > .03f) {
                if (difference < 0) {
                    game.gamePlayStage.bear.turnLeft();
                } else {
                    game.gamePlayStage.bear.turnRight();
                }
            }
        }

        return false;
    }

    public boolean touchDown(int screenX, int screenY, int pointer, int button){
        //Taste für einen Sprung...
        XDown = screenX;
        game.gamePlayStage.bear.jumpEvent();

        return false;
    }

    public void act(){
        if(!touchedBefore && Gdx.input.isTouched(0)){
            touchDown(Gdx.input.getX(0), Gdx.input.getY(0), 0, 0);
        }
        if(touchedBefore && Gdx.input.isTouched(0)){
            touchDragged(Gdx.input.getX(0), Gdx.input.getY(0), 0);
        }
        if(!touchedBackBefore && Gdx.input.isKeyPressed(com.badlogic.gdx.Input.Keys.BACK)){
            // A new back press ends a running level with false, otherwise steps back in the HUD.
            if(game.gamePlayStage.play){
                game.gamePlayStage.finish(false);
            } else {
                game.hudStage.back();
            }
        }

        // Stored after the checks so the next step sees this step's state as the previous one.
        touchedBefore = Gdx.input.isTouched(0);
        touchedBackBefore = Gdx.input.isKeyPressed(com.badlogic.gdx.Input.Keys.BACK);
    }





}
