/*
 * Plays the game through Phone: the splash shown for at least 1.5 seconds before the activation
 * form, the main menu's order, icons and ticker, moving, turning, eating and hitting a wall in
 * Snake, the stored high score, Credits across a pause, and Exit.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

// Start, main menu, Snake, Credits and Exit
public class GameTest {

	@Test
	public void startShowsTheSplashThenTheActivationForm() throws Exception {
		long start = System.currentTimeMillis();
		// Install runs on its own thread because Phone.start blocks until the splash is gone, and
		// the test must catch the splash first.
		new Thread(() -> {
			try {
				Phone.install();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}).start();
		Phone.waitFor(() -> Phone.current() instanceof QMobileEngine.SplashScreen);
		Phone.showing("Activation");
		assertTrue(System.currentTimeMillis() - start >= 1500);
	}

	@Test
	public void mainMenuHasTheJobsInOrderWithTickerAndIcons() throws Exception {
		snake game = Phone.activated();
		String[] entries = {"Snake", "High Score", "Sound", "Credits", "Exit"};
		assertEquals(entries.length, game.main.size());
		for (int i = 0; i < entries.length; i++) {
			assertEquals(entries[i], game.main.getString(i));
			assertNotNull(game.main.getImage(i));
		}
		assertEquals("Q-Snake", game.main.getTicker().getString());
	}

	@Test
	public void snakeMovesTurnsEatsEndsAtTheWallAndContinues() throws Exception {
		snake game = Phone.activated();
		Phone.select(game, 0);
		snakePanel panel = game.panel;
		Phone.waitFor(() -> Phone.current() == panel);
		int x = panel.x[0], y = panel.y[0];
		Phone.waitFor(() -> panel.x[0] > x);
		key(panel, Canvas.LEFT); // straight back is refused
		int x1 = panel.x[0];
		Phone.waitFor(() -> panel.x[0] > x1);
		assertTrue(panel.right);
		key(panel, Canvas.DOWN);
		Phone.waitFor(() -> panel.y[0] > y);
		int score = panel.score;
		// Food goes in the head's column, 27 below it, in the path of the downward move.
		panel.foodX = panel.x[0];
		panel.foodY = panel.y[0] + 27;
		Phone.waitFor(() -> panel.score == score + 2);
		// Each meal adds 2 to score and a segment to the starting 4: a score of 2 gives length 5.
		assertEquals(4 + panel.score / 2, panel.snakeLength);
		key(panel, Canvas.RIGHT);
		int x2 = panel.x[0];
		Phone.waitFor(() -> panel.x[0] > x2);
		int x3 = panel.x[0], y3 = panel.y[0];
		key(panel, Canvas.UP, Canvas.LEFT); // within one move: up, but not back left
		Phone.waitFor(() -> panel.y[0] < y3);
		// x[0] not falling shows the LEFT pressed with UP was ignored.
		assertTrue(panel.x[0] >= x3);

		Phone.waitFor(() -> panel.gameover); // a wall
		// With no earlier record the stored score is 2 per segment past 4, e.g. length 7 gives 6.
		assertEquals(2 * (panel.snakeLength - 4), game.highS.getCurrentHighScore());
		key(panel, Canvas.FIRE);
		Phone.waitFor(() -> !panel.gameover && panel.snakeLength == 4);

		Phone.press("Back"); // the game waits behind the menu
		// The first sleep lets a move under way finish; then x[0] must hold for 300 ms while the
		// menu is shown.
		Thread.sleep(150);
		int x4 = panel.x[0];
		Thread.sleep(300);
		assertEquals(x4, panel.x[0]);
		Phone.select(game, 0);
		Phone.waitFor(() -> Phone.current() == panel && panel.x[0] > x4);
		assertSame(panel, game.panel);
	}

	@Test
	public void aLowerScoreKeepsTheStoredHighScore() throws Exception {
		snake game = Phone.activated();
		Phone.select(game, 0);
		game.highS.setScore(10);
		game.panel.score = 4;
		game.panel.gameover();
		assertEquals(10, game.highS.getCurrentHighScore());
	}

	@Test
	public void creditsShowNameVersionAndYear() throws Exception {
		snake game = Phone.activated();
		Phone.select(game, 3);
		Phone.showing("Credits");
		String text = Phone.text();
		assertTrue(text, text.contains("Q-Snake") && text.contains("1.0") && text.contains("2008"));
		MIDletBridge.getMIDletAccess().pauseApp(); // a call comes in and ends
		MIDletBridge.getMIDletAccess().startApp();
		// Credits must still be shown once the MIDlet is started again.
		Phone.showing("Credits");
		Phone.press("Back");
		Phone.waitFor(() -> Phone.current() == game.main);
	}

	@Test
	public void exitEndsTheMidlet() throws Exception {
		snake game = Phone.activated();
		Phone.select(game, 4);
		// Exit counts as done once the emulator's current MIDlet is no longer this game.
		Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != game);
	}

	// presses and releases game keys together
	static void key(snakePanel panel, int... gameActions) throws InterruptedException {
		// Every key is pressed before any is released, so several game actions fall within one
		// move; getKeyCode gives the panel's key code for each.
		for (int gameAction : gameActions)
			Phone.access().keyPressed(panel.getKeyCode(gameAction));
		Thread.sleep(50);
		for (int gameAction : gameActions)
			Phone.access().keyReleased(panel.getKeyCode(gameAction));
	}
}
