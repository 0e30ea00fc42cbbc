// Stand-in for the MagicIndicator library (not served by any registry), written from the app's calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

/** A View drawn behind the titles that marks the selected title. */
public interface IPagerIndicator {
    void onPageSelected(View selectedTitle);
}
