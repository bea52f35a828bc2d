/* Stand-in for MagicIndicator 1.x (hackware1993, not served): a title view that also reports the
 * bounds of its content (e.g. its text), used to size the indicator. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {

    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
