/*
 * Base Group for obstacles that sit in one grid cell and own one Box2D body in the stage's world.
 * position holds the cell centre, and act copies it to both the actor and the body each frame, so
 * a subclass must create body before act runs. onBearTouched clears the fixture's user data, and
 * dispose detaches the obstacle from the environment and marks it disposed.
 */
package de.seldanex.honeybearrun.elements;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.Group;

import de.seldanex.honeybearrun.stages.GamePlayStage;
import de.seldanex.honeybearrun.tools.Speeder;

public abstract class Obstacle extends Group {

	protected GamePlayStage gamePlayStage;
	protected LevelLayer levelLayer;
	protected int id;
	protected boolean isDisposed;
	protected Body body;
	protected Vector2 position;
	protected Fixture fixture; 
	/**
	 * Both sizes start at one grid cell (10 units).
	 */
	protected float HeightInPx;
	protected float WidthInPx;
	
	public Obstacle(GamePlayStage gamePlayStage, LevelLayer levelLayer, int id) {
		this.gamePlayStage = gamePlayStage;
		this.levelLayer = levelLayer;
		this.id = id;
		this.isDisposed = false;
		this.position = new Vector2();
		this.HeightInPx = LevelLayer.GAME_GRID_PX;
		this.WidthInPx = LevelLayer.GAME_GRID_PX;
	}
	
	public void setStartPosition(int x, int y) {
		// Cell centre: x=3 gives 3*10+5 = 35.
		this.position.x = (x*LevelLayer.GAME_GRID_PX)+5f;
		this.position.y = (y*LevelLayer.GAME_GRID_PX)+5f;
	}
	
	/**
	 * Only destroys the previous body if the world still holds it; subclasses call this first,
	 * then create a new body and fixture.
	 */
	protected void setBox2DBody() {
		if(body != null && this.gamePlayStage.getBodies().contains(body, true))
			this.gamePlayStage.world.destroyBody(body);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(Speeder.isOnScreen(gamePlayStage.getCamera(), this.position.x, this.position.y, WidthInPx, HeightInPx))
			super.draw(batch, parentAlpha);
	}
	
	@Override
	public void act(float delta) {
		this.setPosition(this.position.x, this.position.y);
		this.body.setTransform(this.position, 0);
		super.act(delta);
	}
	
	public void onBearTouched() {
		// Clears the user data on the fixture, which Trap sets to its BodyCollision.
		this.fixture.setUserData(null);
	}
	
	public void dispose() {
		// Removal happens only while the obstacle is still a child of the environment, so repeat
		// calls just set the flag.
		if(this.gamePlayStage.environment.getChildren().contains(this, true))
			this.gamePlayStage.environment.removeObstacle(this);
		this.isDisposed = true;
	}

	public boolean isDisposed() {
		return this.isDisposed;
	}
}
