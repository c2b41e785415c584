/*
 * Replacement for MobTools' ViewPagerAdapter (not served): the type of a field that the old
 * channel screen declares and never uses.
 */
package m.framework.ui.widget.viewpager;

public abstract class ViewPagerAdapter {
}
