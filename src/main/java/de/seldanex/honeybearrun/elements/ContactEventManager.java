/*
 * Keeps a live count of how many fixtures the bear's foot, front, hand and head parts touch, and
 * tells registered listeners when the front meets honey, a hive or an enemy. Box2D calls
 * beginContact and endContact, which raise and lower the counts. The boolean queries then report
 * whether a count is above zero. Counts are used instead of flags because one part can touch
 * several fixtures at once, and leaving one of them must not clear the state. Fixtures are
 * recognised only through BodyCollision user data. The listener list does not exist until
 * addEventListener or removeEventListener creates it.
 */
package de.seldanex.honeybearrun.elements;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

import java.util.ArrayList;
import java.util.List;

public class ContactEventManager implements ContactListener {

    /**
     * Number of ground or tree fixtures the foot touches. Standing on a tree counts as being on
     * the ground.
     */
    protected int numOfGroundContacts;
    protected int numOfFrontContacts;
    protected int numOfHandContacts;
    protected int numOfHeadContacts;
    List<ContactEventListener> eventListener;

    public ContactEventManager() {
        init();
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {

    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {

    }

    public void init(){
        numOfGroundContacts = 0;
        numOfFrontContacts = 0;
        numOfHandContacts = 0;
        numOfHeadContacts = 0;
    }

    @Override
    public void beginContact(Contact contact) {
        // A contact that matches a pair raises the count for that body part once. A foot touching
        // ground at two places gives a count of 2.
        if(collision(BodyCollision.Type.BearFoot, BodyCollision.Type.Ground, contact)) numOfGroundContacts++;
        if(collision(BodyCollision.Type.BearFoot, BodyCollision.Type.Tree, contact)) numOfGroundContacts++;
        if(collision(BodyCollision.Type.BearFront, BodyCollision.Type.Ground, contact)) numOfFrontContacts++;
        if(collision(BodyCollision.Type.BearFront, BodyCollision.Type.Tree, contact)) numOfFrontContacts++;
        if(collision(BodyCollision.Type.BearHand, BodyCollision.Type.Tree, contact)) numOfHandContacts++;
        if(collision(BodyCollision.Type.BearHead, BodyCollision.Type.Ground, contact)) numOfHeadContacts++;

        // The null check covers the case where no listener has been added yet. The object passed
        // on is the honey's BodyCollision, not the bear's.
        if(collision(BodyCollision.Type.BearFront, BodyCollision.Type.Honey, contact) && eventListener != null){
            for(ContactEventListener l:eventListener){
                l.onContactEvent(getBodyCollision(BodyCollision.Type.Honey, contact));
            }
        }
        if(collision(BodyCollision.Type.BearFront, BodyCollision.Type.Hive, contact) && eventListener != null){
            for(ContactEventListener l:eventListener){
                l.onContactEvent(getBodyCollision(BodyCollision.Type.Hive, contact));
            }
        }
        if(collision(BodyCollision.Type.BearFront, BodyCollision.Type.Enemy, contact) && eventListener != null){
            for(ContactEventListener l:eventListener){
                l.onContactEvent(getBodyCollision(BodyCollision.Type.Enemy, contact));
            }
        }
    }

    @Override
    public void endContact(Contact contact) {
        // Every increment in beginContact has a matching decrement here with the same pair test.
        // That way, ending all contacts brings each count back to zero.
        if(collision(BodyCollision.Type.BearFoot, BodyCollision.Type.Ground, contact)) numOfGroundContacts--;
        if(collision(BodyCollision.Type.BearFoot, BodyCollision.Type.Tree, contact)) numOfGroundContacts--;
        if(collision(BodyCollision.Type.BearFront, BodyCollision.Type.Ground, contact)) numOfFrontContacts--;
        if(collision(BodyCollision.Type.BearFront, BodyCollision.Type.Tree, contact)) numOfFrontContacts--;
        if(collision(BodyCollision.Type.BearHand, BodyCollision.Type.Tree, contact)) numOfHandContacts--;
        if(collision(BodyCollision.Type.BearHead, BodyCollision.Type.Ground, contact)) numOfHeadContacts--;
        // Each count is held at zero or above. An end without a matching begin therefore cannot
        // leave a part reported as free after its next real contact.
        if(numOfGroundContacts < 0) numOfGroundContacts = 0;
        if(numOfFrontContacts < 0) numOfFrontContacts = 0;
        if(numOfHandContacts < 0) numOfHandContacts = 0;
        if(numOfHeadContacts < 0) numOfHeadContacts = 0;
    }

    /**
     * Fixtures without BodyCollision user data get a null type, so they never match a named type.
     * The pair matches in either order. If fixture A is Ground and fixture B is BearFoot, then
     * collision(BearFoot, Ground) is true through the second clause.
     */
    public boolean collision(BodyCollision.Type typeA, BodyCollision.Type typeB, Contact contact){
        BodyCollision.Type fixtureTypeA = null;
        BodyCollision.Type fixtureTypeB = null;
        if(contact.getFixtureA().getUserData() instanceof BodyCollision)fixtureTypeA = ((BodyCollision)contact.getFixtureA().getUserData()).getType();
        if(contact.getFixtureB().getUserData() instanceof BodyCollision)fixtureTypeB = ((BodyCollision)contact.getFixtureB().getUserData()).getType();

        return (fixtureTypeA == typeA && fixtureTypeB == typeB ) || (fixtureTypeA == typeB && fixtureTypeB == typeA );
    }

    /**
     * Fixture A is checked first, so if both fixtures have the requested type, A's object is
     * returned. The result is null when neither fixture matches.
     */
    public BodyCollision getBodyCollision(BodyCollision.Type type, Contact contact){
        return contact.getFixtureA().getUserData() instanceof BodyCollision && ((BodyCollision)contact.getFixtureA().getUserData()).getType() == type
                ? (BodyCollision)contact.getFixtureA().getUserData()
                        : contact.getFixtureB().getUserData() instanceof BodyCollision && ((BodyCollision)contact.getFixtureB().getUserData()).getType() == type
                        ? (BodyCollision)contact.getFixtureB().getUserData()
                        : null;
    }

    public boolean isOnGround(){
        return numOfGroundContacts > 0;
    }

    public boolean hasFrontCollision(){
        return numOfFrontContacts > 0;
    }

    public boolean hasHandContact(){return numOfHandContacts > 0;}

    public boolean hasHeadContact(){return numOfHeadContacts > 0;}

    /**
     * The list is created on first use. A listener that is already present, by equals, is not
     * added a second time, so it is notified once per event.
     */
    public void addEventListener(ContactEventListener l){
        if(eventListener == null )eventListener = new ArrayList<ContactEventListener>();
        if(!eventListener.contains(l))eventListener.add(l);
    }
    /**
     * Creates the list if needed so that removing before any add does not throw.
     */
    public void removeEventListener(ContactEventListener l){
        if(eventListener == null )eventListener = new ArrayList<ContactEventListener>();
        eventListener.remove(l);
    }
}
