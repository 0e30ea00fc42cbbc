// Stand-in for the MagicIndicator library (not served by any registry), written from the app's calls.
package net.lucode.hackware.magicindicator.abs;

/** A navigator view that MagicIndicator hosts; told which page is selected. */
public interface IPagerNavigator {
    void onPageSelected(int position);
}
