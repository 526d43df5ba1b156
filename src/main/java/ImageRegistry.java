/*
 * Keeps an ordered list of image keys with resource paths chosen by screen size, plus a parallel
 * list of loaded images. registerImages fills keys and paths. loadImage must then be called for
 * every index from 0 to count() - 1 in order, because it appends rather than storing at i.
 * getImage finds a key's position and returns the image at that same position.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/*
 * A game object to manage images in memory and on disk.
 */
public final class ImageRegistry {
    /**
     * keys, paths and images are parallel: entry i of each describes the same image.
     */
    private Vector keys = new Vector();
    private Vector paths = new Vector();
    private Vector images = new Vector();
    /**
     * Must be set before registerImages, which reads the screen size from it.
     */
    public Game2 game;

    public final void registerImages() {
        String base = "fc9";
        if ((game.width >= 176) && (game.height >= 176)) {
            base = "fc12";
        }
        if ((game.width >= 240) && (game.height >= 240)) {
            base = "fc17";
        }
        register("bm", base + "/bm");
        register("wm", base + "/wm");
        register("bk", base + "/bk");
        register("wk", base + "/wk");
        register("wtu", base + "/wtu");
        register("wtd", base + "/wtd");
        register("btu", base + "/btu");
        register("btd", base + "/btd");
        register("star", base + "/star");
        register("sk", base + "/sk");
        for (int i = 0; i < 4; i++) {
            // Names registered through registerName use the key itself as the path, at the
            // resource root.
            registerName("wrb" + i);
            registerName("brb" + i);
        }
        String cbase = "cub12";
        if ((game.width >= 240) && (game.height >= 240)) {
            cbase = "cub23";
        }
        register("wb", cbase + "/wb");
        register("wp", cbase + "/wp");
        register("bb", cbase + "/bb");
        register("bp", cbase + "/bp");
        String prefix = "c7";
        if ((game.width >= 170) && (game.height >= 140)) {
            prefix = "c15";
        }
        for (int i = 1; i < 7; i++) {
            register("curu" + i, prefix + "/u" + i);
            register("curd" + i, prefix + "/d" + i);
        }
        registerName("mnl");
        registerName("mnr");
        registerName("bgl");
        registerName("cr");
        registerName("fl");
        registerName("fr");
        registerName("mn");
    }

    public final int count() {
        return keys.size();
    }

    private void registerName(String item) {
        keys.addElement(item);
        paths.addElement(item);
    }

    private void register(String key, String item) {
        keys.addElement(key);
        paths.addElement(item);
    }

    public final void loadImage(int i) {
        String fn = (String) paths.elementAt(i);
        Image r = null;
        try {
            // A missing or unreadable file still appends null, which keeps the image list aligned
            // with keys.
            r = Image.createImage("/" + fn + ".png");
        } catch(IOException e) {
        }
        images.addElement(r);
    }

    /**
     * Linear search where the first matching key wins and an unknown key returns null. A key whose
     * index has not been loaded yet makes Vector.elementAt throw ArrayIndexOutOfBoundsException.
     */
    public final Image getImage(String name) {
        for (int i = 0; i < count(); i++) {
            if (name.equals(keys.elementAt(i))) {
                return (Image) images.elementAt(i);
            }
        }
        return null;
    }
}
