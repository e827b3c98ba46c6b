import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.net.URL;
import java.util.Properties;

import javax.swing.JFrame;

/**
 * Plain stand-in for a browser's applet container: a frame that gives an applet its parameters
 * and document base, then calls init() and start() and shows it.
 * Usage: java -cp target/classes AppletFrame AppletClass [name=value ...]
 * The document base is the current folder.
 */
public class AppletFrame extends JFrame implements AppletStub
{
    private URL m_documentBase;
    private Properties m_params;

    public AppletFrame(URL documentBase, Properties params)
    {
        m_documentBase = documentBase;
        m_params = params;
    }

    public static void main(String[] args) throws Exception
    {
        Properties params = new Properties();
        for (int k = 1; k < args.length; k++) {
            int eq = args[k].indexOf('=');
            params.setProperty(args[k].substring(0, eq), args[k].substring(eq + 1));
        }
        AppletFrame frame = new AppletFrame(new File(".").getCanonicalFile().toURI().toURL(), params);
        Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        applet.setStub(frame);
        frame.setTitle(args[0]);
        frame.add(applet);
        applet.init();
        applet.start();
        frame.setSize(800, 620);
        frame.setDefaultCloseOperation(EXIT_ON_CLOSE);
        frame.setVisible(true);
    }

    public boolean isActive()
    {
        return true;
    }

    public URL getDocumentBase()
    {
        return m_documentBase;
    }

    public URL getCodeBase()
    {
        return m_documentBase;
    }

    public String getParameter(String name)
    {
        return m_params.getProperty(name);
    }

    /**
     * This gives null, unlike a browser, whose container gives the page's applet context.
     */
    public AppletContext getAppletContext()
    {
        return null;
    }

    public void appletResize(int width, int height)
    {
    }
}
