/*
 * Supplies JavaBeans metadata for SimpleRulerMapTool: a palette icon and explicit descriptors for
 * three of its properties. Builder tools call getIcon with one of the four SimpleBeanInfo icon
 * kinds and getPropertyDescriptors to list editable properties, and both read the fields below.
 */
import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class SimpleRulerMapToolBeanInfo extends SimpleBeanInfo {
    Class beanClass = SimpleRulerMapTool.class;
    String iconColor16x16Filename = "images/distance.gif";
    String iconColor32x32Filename;
    String iconMono16x16Filename;
    String iconMono32x32Filename;

    /**
     * Only the color 16x16 icon has a filename, so the other kinds give null.
     */
    public Image getIcon(int iconKind) {
        switch (iconKind) {
            case ICON_COLOR_16x16:
                // SimpleBeanInfo.loadImage loads the path as a resource relative to this class and
                // gives null if it cannot be found.
                return iconColor16x16Filename != null ? loadImage(iconColor16x16Filename) : null;
            case ICON_COLOR_32x32:
                return iconColor32x32Filename != null ? loadImage(iconColor32x32Filename) : null;

            case ICON_MONO_16x16:
                return iconMono16x16Filename != null ? loadImage(iconMono16x16Filename) : null;
            case ICON_MONO_32x32:
                return iconMono32x32Filename != null ? loadImage(iconMono32x32Filename) : null;
        }
        // An iconKind that matches none of the four constants also gives null.
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // Each constructor checks that the named getter and setter exist on beanClass and
            // throws IntrospectionException if not. That exception is swallowed below and the
            // method returns null, which makes the Introspector fall back to plain reflection.
            PropertyDescriptor _Enabled = new PropertyDescriptor("Enabled", beanClass, "isEnabled", "setEnabled");

            _Enabled.setDisplayName("Enabled");
            PropertyDescriptor _Selected = new PropertyDescriptor("Selected", beanClass, "isSelected", "setSelected");

            // Marking Selected bound and constrained tells builders to expect property change and
            // vetoable change events for it.
            _Selected.setBound(true);
            _Selected.setConstrained(true);
            _Selected.setDisplayName("Selected");
            PropertyDescriptor _Cursor = new PropertyDescriptor("Cursor", beanClass, "getCursor", "setCursor");

            _Cursor.setDisplayName("Cursor");
            // Builder tools list the properties in this array order.
            PropertyDescriptor pda[] = {_Enabled, _Selected, _Cursor};

            return pda;
        } catch (Exception ex) {
        }
        return null;
    }

}
