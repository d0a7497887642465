package fb.tools.swing;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/** The tools' icons. No icon files are shipped: each name gets a blank 16 by 16 placeholder. */
public class ImageIconBank {
	public static ImageIcon get(String name) {
		return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), name);
	}
}
