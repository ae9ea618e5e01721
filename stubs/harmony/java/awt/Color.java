/*
 * Stand-in for the colour class of an Android port of iText, which no package registry serves.
 * It extends java.awt.Color so that iText 2.1.7 (com.lowagie) takes it for fonts and cell backgrounds.
 */
package harmony.java.awt;

public class Color extends java.awt.Color {

    /** An opaque colour from a 0xRRGGBB value; alpha bits of an Android colour int are ignored. */
    public Color(int rgb) {
        super(rgb);
    }
}
