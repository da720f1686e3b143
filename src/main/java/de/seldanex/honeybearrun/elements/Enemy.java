/*
 * Base class for obstacles that move along a looping path of relative steps. They face the
 * direction they travel, and once killed they fall for three seconds before removing themselves.
 * Each act call advances a looping animation phase. It then either runs the death motion or a walk
 * step, never both. Finally it applies the scale, negating X for the flipped side. Path steps are
 * grid units that walk turns into pixels at 10 px each, and they are filled in from outside
 * through getWalkPath.
 */
package de.seldanex.honeybearrun.elements;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;

import de.seldanex.honeybearrun.stages.GamePlayStage;

import java.util.ArrayList;
import java.util.List;

public abstract class Enemy extends Obstacle {
    protected Vector2 aimPosition;
    protected List<Action> walkPath;
    protected float speedInPxPerDelta = 10;
    protected float animationFrame;
    protected float scaling;
    /**
     * Set to -1 while the enemy is alive. kill sets it to 3, and it counts down to zero.
     */
    float dietimer = -1;
    protected int pathStep = 0;

    protected boolean flip = false;
    public class Action {
        public int x;
        public int y;

        public Action(){

        }

        public Action(int x, int y){
            this.x=x;
            this.y=y;
        }
    }

    public Enemy(GamePlayStage gamePlayStage, LevelLayer levelLayer, int id) {
        super(gamePlayStage, levelLayer, id);
        animationFrame = 0;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        animationFrame += delta * Math.PI;
        // Wraps the phase back into one turn. For example, 6.5 becomes 6.5 − 1 × 2π ≈ 0.22.
        if(animationFrame > 2 * Math.PI)animationFrame -= Math.floor(animationFrame / (2 * Math.PI)) * 2 * Math.PI;
        if(dietimer > 0){
            dietimer -= delta;
            dieAnimation(delta);
            if(dietimer <=0){
                clearChildren();
                dispose();
            }
        }else if (getWalkPath().size() > 0) {
            walk(delta);
        }
        if(flip){
            setScaleX(-scaling);
            setScaleY(scaling);
        }else{
            setScaleX(scaling);
            setScaleY(scaling);
        }
    }

    private void dieAnimation(float delta){
        if(flip){
            position.x -= delta * 20;
        }else{
            position.x += delta * 20;
        }
        // Vertical speed is 80 × (dietimer − 2.5). It starts at +40 when the timer is 3, reaches
        // zero at 2.5 and then turns negative, so the enemy rises briefly and then falls.
        // Horizontally it drifts away from the direction it was walking.
        position.y += delta * 20 * 4 * (dietimer - 2.5f);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        super.draw(batch, parentAlpha);
    }

    /**
     * Each axis moves toward aimPosition by speed × delta. If a move overshoots, it is snapped
     * onto the target. From x 40.5 with aim 40 and a step of 1, the move reaches 39.5 and is set
     * to 40. An axis counts as reached when it snaps or already equals the target.
     */
    private void walk(float delta) {
        boolean reachedX = false;
        boolean reachedY = false;
        if (aimPosition == null) {
            aimPosition = new Vector2();
            // act only calls walk when getWalkPath has entries, so the list exists and pathStep
            // indexes into it.
            aimPosition.x =position.x + walkPath.get(pathStep).x * 10;
            aimPosition.y =position.y + walkPath.get(pathStep).y * 10;
        }
        if (aimPosition.x < position.x) {
            flip=false;
            position.x -= speedInPxPerDelta * delta;
            if (aimPosition.x > position.x) {
                position.x = aimPosition.x;
                reachedX = true;
            }
        } else if (aimPosition.x > position.x) {
            flip=true;
            position.x += speedInPxPerDelta * delta;
            if (aimPosition.x < position.x) {
                position.x = aimPosition.x;
                reachedX = true;
            }
        }else {
            reachedX = true;
        }


        if (aimPosition.y < position.y) {
            position.y -= speedInPxPerDelta * delta;
            if (aimPosition.y > position.y) {
                position.y = aimPosition.y;
                reachedY = true;
            }
        } else if (aimPosition.y > position.y) {
            position.y += speedInPxPerDelta * delta;
            if (aimPosition.y < position.y) {
                position.y = aimPosition.y;
                reachedY = true;
            }
        }else{
            reachedY = true;
        }

        // Once both axes arrive, the next step is chosen with wrap-around. It is measured from the
        // snapped position, so a path of R3 then L3 moves back and forth over 30 px forever.
        if (reachedX && reachedY) {
            pathStep++;
            pathStep %= getWalkPath().size();
            aimPosition.x =position.x + walkPath.get(pathStep).x * 10;
            aimPosition.y =position.y + walkPath.get(pathStep).y * 10;
        }
    }

    public List<Action> getWalkPath() {
        if (walkPath == null) {
            walkPath = new ArrayList<Action>();
        }
        return walkPath;
    }

    /**
     * Removing the user data hides this enemy from ContactEventManager's type checks, so touching
     * it during the fall sends no more events.
     */
    public void kill(){
        fixture.setUserData(null);
        dietimer = 3;
    }
}
