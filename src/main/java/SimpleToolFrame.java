/*
 * Opens a Swing window with a map toolbar above a map view, loads a geoset into the map and adds
 * the ruler tool to the toolbar. main builds the frame, and the constructor runs jbInit to lay out
 * the components before loading the data.
 */
import com.mapinfo.beans.tools.MapToolBar;
import com.mapinfo.beans.vmapj.VisualMapJ;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;

public class SimpleToolFrame extends JFrame{
    BorderLayout borderLayout1 = new BorderLayout();
    SimpleRulerMapTool simpleRulerMapTool = new SimpleRulerMapTool();
    MapToolBar mapToolBar1 = new MapToolBar();
    VisualMapJ visualMapJ1 = new VisualMapJ();

    public SimpleToolFrame() {
        try {
            jbInit();
        } catch (Exception exception) {
            // A failure in jbInit is only printed, so the frame still opens, possibly only partly
            // built.
            exception.printStackTrace();
        }
    }

    public static void main(String[] args) {
        new SimpleToolFrame().setVisible(true);
    }

    private void jbInit() throws Exception {
        this.getContentPane().setLayout(borderLayout1);
        this.setSize(new Dimension(628, 544));
        visualMapJ1.setShowToolTips(true);
        this.getContentPane().add(mapToolBar1, BorderLayout.NORTH);
        this.getContentPane().add(visualMapJ1, BorderLayout.CENTER);
        // The geoset path and directory are fixed drive paths. If loading throws, the tool is
        // never added to the toolbar, because that step comes after this one.
        visualMapJ1.getMapJ().loadGeoset("s:\\asia.gst", "s:\\", null);
        mapToolBar1.add(simpleRulerMapTool);
    }

}
