// Stand-in for the KB vertical pager's adapter (no registry serves it): support-v4's PagerAdapter,
// whose methods the vertical pager calls as they are.
package android.support.v4.view;

public abstract class KBVerticalPagerAdapter extends PagerAdapter {
}
