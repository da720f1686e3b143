/*
 * Builds static Box2D bodies from the environment's element grid and draws that grid as tiles from
 * one element atlas over a scaled background. setEnvironment must run before act or draw, because
 * both read the environment, and initBox2D also replaces null cells with air. initBox2D can be
 * re-run: it first destroys the bodies it made earlier that are still in the world. act advances
 * loopTick, which draw uses as the rotation angle of the hive sprites.
 */
package de.seldanex.honeybearrun.elements;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.scenes.scene2d.Actor;

import de.seldanex.honeybearrun.tools.Speeder;

import java.util.ArrayList;
import java.util.List;

public class LevelLayer extends Actor {
	
	/**
	 * Both texture fields are disposed by their setters when replaced, so the layer owns whatever
	 * texture is passed in.
	 */
	protected Texture texElements;
	protected Texture texBackground;
	
	public static final float GAME_GRID_PX = 10f;
	public static final int TEX_GRID_PX = 100;
	
	protected Environment environment;
	/**
	 * Angle in degrees, kept in [0, 360] by act.
	 */
	public float loopTick = 0f;
	
	/**
	 * Holds only the bodies created by initBox2D, so a rebuild removes nothing else from the
	 * world.
	 */
	protected List<Body> bodies = new ArrayList<Body>();
	
	public void setEnvironment(Environment environment) {
		this.environment = environment;
		initBox2D();
	}
	
	public void initBox2D() {
		for(Body b : bodies)
			if(this.environment.gamePlayStage.getBodies().contains(b, true))
				this.environment.gamePlayStage.world.destroyBody(b);
		bodies.clear();
		
		PolygonShape shape = new PolygonShape();
		BodyDef bdef = new BodyDef();
		bdef.type = BodyDef.BodyType.StaticBody;
		FixtureDef fdef = new FixtureDef();
		fdef.shape = shape;
		
		for(int y=0; y<this.environment.elementMatrix.length; y++) {
			for(int x=0; x<this.environment.elementMatrix[y].length; x++) {
				float width = 10f;
				float height = 10f;
				float offsetX = 0;
				float offsetY = 0;
				BodyCollision.Type type = BodyCollision.Type.Ground;
				boolean isSensor = false;
				
				// A switch on a null enum throws NullPointerException, and draw switches on these
				// cells without a null check, so the grid is patched here.
				if(this.environment.elementMatrix[y][x] == null)
					this.environment.elementMatrix[y][x] = Environment.LevelElement.air;
				
				switch(this.environment.elementMatrix[y][x]) {
				
					case ground:
						break;
					case treeStump:
						type = BodyCollision.Type.Tree;
						break;
					case tree:
						height = 20f;
						type = BodyCollision.Type.Tree;
						break;
					case treeFork:
						width *= 8f;
						height *= 0.25f;
						offsetY = 7.5f;
						if(this.environment.flipMatrix[y][x]){
							// Flipped forks reach left: the box spans from 60 units left of the
							// cell origin to 20 right of it, as width is 80 here.
							offsetX = -width + 20f;
						} else
							offsetX = -10f;
						break;
					case leaves:
						width *= 4f;
						break;
					case treeLeaves:
						width *= 2f;
						if(this.environment.flipMatrix[y][x])
							offsetX = -10f;
						break;
					case hive:
						type = BodyCollision.Type.Hive;
						// A sensor reports contacts without pushing the bear.
						isSensor = true;
						break;
					case air:
					default:
						// Air, bush, smallBush and any other element get no body.
						continue;
				}
				
				// Box2D positions are box centres: cell origin plus half size plus offset. For a
				// tree at x=3, y=2 (10 by 20), the centre is (35, 30), covering two cells upward.
				bdef.position.set((x*GAME_GRID_PX)+(width/2)+offsetX, (y*GAME_GRID_PX)+(height/2)+offsetY);
				shape.setAsBox(width/2, height/2);
				
				Body body = this.environment.gamePlayStage.world.createBody(bdef);
				Fixture fixture = body.createFixture(fdef);
				fixture.setUserData(new BodyCollision(type));
				fixture.setSensor(isSensor);
				bodies.add(body);
			}
		}
		shape.dispose();
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		// Grows by 20 degrees per second.
		loopTick += delta*(GAME_GRID_PX*2);
		if(loopTick > 360)
			loopTick -= 360*Math.floor(loopTick/360f);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		draw(batch);
	}

	private void draw(Batch batch) {
		
		// Max gives a cover fit: level 2000x400 with a 1000x500 image gives max(2, 0.8) = 2, drawn
		// 2000x1000.
		float bgScale = Math.max(this.environment.levelWidth/(float)texBackground.getWidth(), this.environment.levelHeight/(float)texBackground.getHeight());
		
		batch.draw(texBackground, 0, 0, texBackground.getWidth()*bgScale, texBackground.getHeight()*bgScale);
		
		for(int y=0; y<this.environment.elementMatrix.length; y++) {
			for(int x=0; x<this.environment.elementMatrix[y].length; x++) {
				float posX = (x*GAME_GRID_PX);
				float posY = (y*GAME_GRID_PX);
				float width = 40f;
				float height = 40f;
				int u = 0;
				int v = 400;
				int u_width = 200;
				int v_height = 200;
				
				// two counter-rotating sprites drawn behind the hive
				switch(this.environment.elementMatrix[y][x]) {
				case hive:
					posX -= 10;
					posY -= 10;
					if(Speeder.isOnScreen(environment.gamePlayStage.getCamera(), posX, posY, width, height)) {
						batch.draw(texElements, posX, posY, width/2f, height/2f, width, height, 1f, 1f, loopTick, u, v, u_width, v_height, this.environment.flipMatrix[y][x], false);
						// Half-size copy offset by a quarter so both share the centre posX+20,
						// posY+20, spinning the opposite way.
						batch.draw(texElements, posX+width/4f, posY+height/4f, width/4f, height/4f, width/2f, height/2f, 1f, 1f, -loopTick, u, v, u_width, v_height, this.environment.flipMatrix[y][x], false);
					}
					break;
				default:
					break;
				}
				
				// Reset to the default single-cell tile before choosing the element sprite.
				posX = (x*GAME_GRID_PX);
				posY = (y*GAME_GRID_PX);
				width = 10f;
				height = 10f;
				u = 100;
				v = 110;
				u_width = 100;
				v_height = 90;
				
				switch(this.environment.elementMatrix[y][x]) {
				case ground:
					// bounds ground
					boolean u_draw = false;
					// Where the cell above is not ground, the tile grows 10 units up and samples
					// from v=0 with 200 texels. Cells on the grid border treat the missing
					// neighbour as ground.
					if(y < (this.environment.elementMatrix.length - 1) && this.environment.elementMatrix[y+1][x] != Environment.LevelElement.ground) {
						v = 0;
						v_height = 200;
						height += 10f;
						u_draw = true;
					}
					if(y >= 1 && this.environment.elementMatrix[y-1][x] != Environment.LevelElement.ground) {
						v_height += 100;
						height += 10f;
						posY -= 10f;
						if(!u_draw) {
							// Extra unit of overlap downward when only the lower edge is extended.
							height += 1f;
							posY -= 1f;
						}
					}
					// An isolated cell extended on all four sides ends up 30 by 30 at (posX-10,
					// posY-10), sampling u 0..299 and v 0..300.
					if(x >= 1 && this.environment.elementMatrix[y][x-1] != Environment.LevelElement.ground) {
						u = 0;
						u_width += 100;
						width += 10f;
						posX -= 10f;
					}
					if(x < (this.environment.elementMatrix[y].length - 1) && this.environment.elementMatrix[y][x+1] != Environment.LevelElement.ground) {
						u_width += 99;
						width += 10f;
					}
					break;
				case treeStump:
					u = 300;
					v = 300;
					u_width = 200;
					v_height = 100;
					width = 20f;
					if(this.environment.flipMatrix[y][x])
						posX -= 10f;
					break;
				case tree:
					u = 300;
					v = 100;
					u_width = 100;
					v_height = 200;
					height = 20f;
					break;
				case treeFork:
					u = 400;
					v = 200;
					u_width = 400;
					v_height = 100;
					width *= 8f;
					height *= 2f;
					if(!this.environment.flipMatrix[y][x]) 
						posX -= 10f;
					else
						posX = (posX-width+20f);
					break;
				case leaves:
					u = 500;
					v = 0;
					u_width = 400;
					v_height = 100;
					width *= 4f;
					break;
				case treeLeaves:
					u = 300;
					v = 0;
					u_width = 200;
					v_height = 100;
					width *= 2f;
					if(this.environment.flipMatrix[y][x])
						posX -= 10f;
					break;
				case hive:
					u = 0;
					v = 300;
					u_width = 100;
					v_height = 100;
					width *= 2;
					height *= 2;
					break;
				case bush:
					u = 500;
					v = 300;
					u_width = 400;
					v_height = 100;
					width = 40f;
					height = 10f;
					break;
				case smallBush:
					u = 900;
					v = 300;
					u_width = 100;
					v_height = 100;
					width = 10f;
					height = 10f;
					break;
				default:
					// Air and elements without a sprite are not drawn.
					continue;
				}
				
				if(Speeder.isOnScreen(environment.gamePlayStage.getCamera(), posX, posY, width, height))
					batch.draw(texElements, posX, posY, width, height, u, v, u_width, v_height, this.environment.flipMatrix[y][x], false);
			}
		}
	}
	
	public Texture getTexture() {
		return texElements;
	}
	
	public void setElementTexture(Texture texture) {
		if(texElements != null) {
			// Disposes the old texture, so callers must not keep using it.
			texElements.dispose();
			texElements = null;
		}
		this.texElements = texture;		
	}
	
	public void setBackgroundTexture(Texture texture) {
		if(texBackground != null) {
			texBackground.dispose();
			texBackground = null;
		}
		this.texBackground = texture;		
	}
}
