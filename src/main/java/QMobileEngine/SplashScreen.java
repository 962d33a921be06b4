/*
 * Paints a black screen with the engine's name in white, centred horizontally with its baseline at
 * mid-height.
 */
package QMobileEngine;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// splash screen shown while the game starts
public class SplashScreen extends Canvas {

	public void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0xFFFFFF);
		g.drawString("QMobileEngine", getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.BASELINE);
	}
}
