import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Plain stand-in for the mapper servlet that MapperClientApplet talks to; it renders no map.
 * "?init=true" opens a session and answers its URL; the session URL answers a 500x500 PNG of the
 * session's view, a grid with the view's centre and width written on it, after applying the tool
 * of "?ptx=X&pty=Y&tool=T" at that pixel: 1 zooms in, 2 zooms out, 3 pans, each centring there.
 * Usage: java -cp target/classes MapperServer [port]
 */
public class MapperServer implements HttpHandler
{
    static final String PATH = "/samples45/servlet/mapper";
    static final int SIZE = 500;

    HttpServer m_server;
    /**
     * Each session's view by its id: centre x, centre y and width, in degrees.
     */
    Map m_sessions = new HashMap();

    public MapperServer(int port) throws IOException
    {
        m_server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        m_server.createContext(PATH, this);
        m_server.start();
    }

    public static void main(String[] args) throws IOException
    {
        MapperServer server = new MapperServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("mapper at http://localhost:" + server.m_server.getAddress().getPort() + PATH);
    }

    public void handle(HttpExchange exchange) throws IOException
    {
        Map query = new HashMap();
        String rawQuery = exchange.getRequestURI().getQuery();
        String[] pairs = rawQuery == null ? new String[0] : rawQuery.split("&");
        for (int k = 0; k < pairs.length; k++) {
            int eq = pairs[k].indexOf('=');
            query.put(pairs[k].substring(0, eq), pairs[k].substring(eq + 1));
        }
        String path = exchange.getRequestURI().getPath();
        double[] view = (double[]) m_sessions.get(path.substring(path.lastIndexOf('/') + 1));
        byte[] body;
        if ("true".equals(query.get("init"))) {
            String id = String.valueOf(m_sessions.size() + 1);
            m_sessions.put(id, new double[] {0, 0, 360});
            body = ("http://" + exchange.getRequestHeaders().getFirst("Host") + PATH + "/" + id + "\n").getBytes();
            exchange.getResponseHeaders().set("Content-Type", "text/plain");
        }
        else if (view == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        else {
            if (query.get("tool") != null) {
                applyTool(view, Integer.parseInt((String) query.get("tool")),
                          Double.parseDouble((String) query.get("ptx")), Double.parseDouble((String) query.get("pty")));
            }
            body = picture(view);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        }
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static void applyTool(double[] view, int tool, double ptx, double pty)
    {
        if (tool < 1 || tool > 3) {
            return;
        }
        double scale = view[2] / SIZE;
        view[0] += (ptx - SIZE / 2) * scale;
        view[1] -= (pty - SIZE / 2) * scale;
        view[2] *= tool == 1 ? 0.5 : (tool == 2 ? 2 : 1);
    }

    static byte[] picture(double[] view) throws IOException
    {
        BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, SIZE, SIZE);
        double xmin = view[0] - view[2] / 2;
        double ymax = view[1] + view[2] / 2;
        double step = Math.pow(10, Math.floor(Math.log10(view[2] / 2)));
        for (long k = (long) Math.ceil(xmin / step); k * step <= xmin + view[2]; k++) {
            int pixel = (int) Math.round((k * step - xmin) * SIZE / view[2]);
            g.setColor(k == 0 ? Color.blue : Color.lightGray);
            g.drawLine(pixel, 0, pixel, SIZE);
        }
        for (long k = (long) Math.ceil((ymax - view[2]) / step); k * step <= ymax; k++) {
            int pixel = (int) Math.round((ymax - k * step) * SIZE / view[2]);
            g.setColor(k == 0 ? Color.blue : Color.lightGray);
            g.drawLine(0, pixel, SIZE, pixel);
        }
        g.setColor(Color.black);
        g.drawString("centre " + view[0] + ", " + view[1] + "  width " + view[2], 10, 20);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
