/*
 * Default platform operations: showAd does nothing and the world 5 purchase is only a flag held in
 * memory.
 */
package de.seldanex.honeybearrun.crossPlattform;

public abstract class CrossPlattformOperations {

    public boolean buyed = false;

    /*
    Interstitials
     */
    public void showAd(){

    }

    /*
    Kauf von Welt 5
     */
    public boolean World5Buyed() {
        return buyed;
    }

    public void buyWorld5(){
        buyed = true;
    }


}
