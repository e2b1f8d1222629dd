import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class TextDrawer {
    static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);

    // Text in the drawer's own light colour, for the pink screens.
    static void draw(Graphics g, String text, int x, int y, int anchor) {
        draw(g, text, x, y, anchor, 0xFFFFFF, font);
    }

    // Text centred on x with its top at y; "{" and "}" are the up and down arrows.
    static void draw(Graphics g, String text, int x, int y, int anchor, int color, Font font) {
        g.setColor(color);
        if (text.equals("{")) {
            g.fillTriangle(x, y, x - 4, y + 5, x + 4, y + 5);
        } else if (text.equals("}")) {
            g.fillTriangle(x - 4, y, x + 4, y, x, y + 5);
        } else {
            g.setFont(font);
            g.drawString(text, x - font.stringWidth(text) / 2, y, anchor);
        }
    }
}
