import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class SimpleRulerMapToolBeanInfo extends SimpleBeanInfo {
    /**
     * The class is looked up once and cached in the static field, so later instances reuse it. A
     * failed lookup ends construction with NoClassDefFoundError.
     */
    Class beanClass = SimpleRulerMapToolBeanInfo.simpleRulerMapToolClass == null ? (SimpleRulerMapToolBeanInfo.simpleRulerMapToolClass = SimpleRulerMapToolBeanInfo.classForName("SimpleRulerMapTool") ) : SimpleRulerMapToolBeanInfo.simpleRulerMapToolClass;
    String iconColor16x16Filename = "images/distance.gif";
    String iconColor32x32Filename;
    String iconMono16x16Filename;
    String iconMono32x32Filename;
    static Class simpleRulerMapToolClass;

    /**
     * Kinds 1 to 4 match the BeanInfo ICON_* constants. Only the color 16x16 icon has a filename,
     * so the other kinds give null.
     */
    public Image getIcon(int iconKind) {
        switch (iconKind) {
            case 1:
                return iconColor16x16Filename != null ? loadImage(iconColor16x16Filename) : null;
            case 2:
                return iconColor32x32Filename != null ? loadImage(iconColor32x32Filename) : null;

            case 3:
                return iconMono16x16Filename != null ? loadImage(iconMono16x16Filename) : null;
            case 4:
                return iconMono32x32Filename != null ? loadImage(iconMono32x32Filename) : null;
        }
        return null;
    }

    /**
     * Any failure, such as a missing accessor, returns null. Introspector then falls back to plain
     * reflection.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            PropertyDescriptor _Enabled = new PropertyDescriptor("Enabled", beanClass, "isEnabled", "setEnabled");

            _Enabled.setDisplayName("Enabled");
            PropertyDescriptor _Selected = new PropertyDescriptor("Selected", beanClass, "isSelected", "setSelected");

            _Selected.setBound(true);
            _Selected.setConstrained(true);
            _Selected.setDisplayName("Selected");
            PropertyDescriptor _Cursor = new PropertyDescriptor("Cursor", beanClass, "getCursor", "setCursor");

            _Cursor.setDisplayName("Cursor");
            PropertyDescriptor pda[] = {_Enabled, _Selected, _Cursor};

            return pda;
        } catch (Exception ex) {
        }
        return null;
    }


    /**
     * The checked exception becomes an Error so the field initializer can call this.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }


}
