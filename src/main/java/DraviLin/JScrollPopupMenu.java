/*
 * Keeps a vertical scroll bar as child 0 and the menu items after it. Each add resets the bar's
 * range to the item count and shows the bar only when the items outnumber maximumVisibleRows. The
 * bar's value is the index of the first item shown, and ScrollLayout lays out that window of rows.
 * Moving the bar or turning the wheel lays the menu out again.
 */
package DraviLin;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;

/**
 * A popup menu that shows at most maximumVisibleRows items at a time; the scroll bar and the
 * mouse wheel bring the others into view.
 */
public class JScrollPopupMenu extends JPopupMenu {

    private int maximumVisibleRows = 10;
    private JScrollBar scrollBar = new JScrollBar(JScrollBar.VERTICAL);

    public JScrollPopupMenu() {
        setLayout(new ScrollLayout());
        // Goes straight to JPopupMenu so the bar becomes child 0 without the override shifting it
        // or touching its range.
        super.addImpl(scrollBar, null, -1);
        scrollBar.addAdjustmentListener(new AdjustmentListener() {
            @Override
            public void adjustmentValueChanged(AdjustmentEvent e) {
                revalidate();
                repaint();
            }
        });
        addMouseWheelListener(new MouseWheelListener() {
            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                // Each wheel notch moves one row; the bar's model clamps the value to count minus
                // rows, so with 8 items and 5 rows it stops at 3.
                scrollBar.setValue(scrollBar.getValue() + e.getWheelRotation());
            }
        });
    }

    public void setMaximumVisibleRows(int rows) {
        // The bar's extent and visibility are recomputed only when an item is added, so a new
        // value reaches the bar with the next add.
        maximumVisibleRows = rows;
        revalidate();
    }

    // Items go after the scroll bar, which stays the first child
    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        // Shifts explicit indexes past the bar: add(item, 0) lands at child 1, and -1 still
        // appends.
        super.addImpl(comp, constraints, index < 0 ? -1 : index + 1);
        // Range 0 to item count with an extent of maximumVisibleRows, so the value runs from 0 to
        // count minus rows.
        scrollBar.setValues(scrollBar.getValue(), maximumVisibleRows, 0, getComponentCount() - 1);
        scrollBar.setVisible(getComponentCount() - 1 > maximumVisibleRows);
    }

    // Lays out the items from the scroll bar's value on, one row each, and hides the others
    private class ScrollLayout implements LayoutManager {

        @Override
        public void layoutContainer(Container parent) {
            Insets in = parent.getInsets();
            int bar = scrollBar.isVisible() ? scrollBar.getPreferredSize().width : 0;
            int width = parent.getWidth() - in.left - in.right - bar;
            int y = in.top;
            // Plus one skips the bar: value 3 makes child 4, the fourth item, the first one shown.
            int first = scrollBar.getValue() + 1;
            for (int i = 1; i < parent.getComponentCount(); i++) {
                Component c = parent.getComponent(i);
                c.setVisible(i >= first && i < first + maximumVisibleRows);
                if (c.isVisible()) {
                    int h = c.getPreferredSize().height;
                    c.setBounds(in.left, y, width, h);
                    y += h;
                }
            }
            // The bar fills the right edge for the whole height, with zero width when hidden.
            scrollBar.setBounds(in.left + width, in.top, bar, parent.getHeight() - in.top - in.bottom);
        }

        @Override
        public Dimension preferredLayoutSize(Container parent) {
            Insets in = parent.getInsets();
            int width = 0;
            int height = 0;
            // Sized from the first maximumVisibleRows items whatever the scroll position, so the
            // popup keeps one size while scrolling.
            for (int i = 1; i < parent.getComponentCount() && i <= maximumVisibleRows; i++) {
                Dimension d = parent.getComponent(i).getPreferredSize();
                width = Math.max(width, d.width);
                height += d.height;
            }
            if (scrollBar.isVisible()) {
                width += scrollBar.getPreferredSize().width;
            }
            return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
        }

        @Override
        public Dimension minimumLayoutSize(Container parent) {
            return preferredLayoutSize(parent);
        }

        @Override
        public void addLayoutComponent(String name, Component comp) {
        }

        @Override
        public void removeLayoutComponent(Component comp) {
        }
    }
}
