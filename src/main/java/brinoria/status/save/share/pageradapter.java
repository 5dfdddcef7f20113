/*
 * Pager adapter with a tab count fixed by the constructor: position 0 builds a BlankFragment and
 * position 1 a BlankFragment2, while any other position returns null.
 */
package brinoria.status.save.share;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;

public class pageradapter extends FragmentPagerAdapter  {

    Context context;
    int mNumOfTabs;
    public static int ab;

    public pageradapter(android.support.v4.app.FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        context=context;
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {

        android.support.v4.app.Fragment f1 = null;
        // A new fragment is built on each call; the pager calls this only when it needs a page it
        // has not created yet.
        switch (position) {
            case 0:
                f1 = new BlankFragment();
                 break;
            case 1:
                f1 = new BlankFragment2();
                break;


        }
        return f1;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

}
