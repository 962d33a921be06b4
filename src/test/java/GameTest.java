import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

// Start, main menu, Snake, Credits and Exit (jobs 1, 4, 5, 11, 12)
public class GameTest {

	@Test
	public void startShowsTheSplashThenTheActivationForm() throws Exception {
		long start = System.currentTimeMillis();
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
		snakePanel pp = game.pp;
		Phone.waitFor(() -> Phone.current() == pp);
		int x = pp.x[0], y = pp.y[0];
		Phone.waitFor(() -> pp.x[0] > x);
		key(pp, Canvas.LEFT); // straight back is refused
		int x1 = pp.x[0];
		Phone.waitFor(() -> pp.x[0] > x1);
		assertTrue(pp.right);
		key(pp, Canvas.DOWN);
		Phone.waitFor(() -> pp.y[0] > y);
		int score = pp.score;
		pp.foodX = pp.x[0];
		pp.foodY = pp.y[0] + 27;
		Phone.waitFor(() -> pp.score == score + 2);
		assertEquals(4 + pp.score / 2, pp.snakeLength);
		key(pp, Canvas.RIGHT);
		int x2 = pp.x[0];
		Phone.waitFor(() -> pp.x[0] > x2);
		int x3 = pp.x[0], y3 = pp.y[0];
		key(pp, Canvas.UP, Canvas.LEFT); // within one move: up, but not back left
		Phone.waitFor(() -> pp.y[0] < y3);
		assertTrue(pp.x[0] >= x3);

		Phone.waitFor(() -> pp.gameover); // a wall
		assertEquals(2 * (pp.snakeLength - 4), game.highS.getCurrentHighScore());
		key(pp, Canvas.FIRE);
		Phone.waitFor(() -> !pp.gameover && pp.snakeLength == 4);

		Phone.press("Back"); // the game waits behind the menu
		Thread.sleep(150);
		int x4 = pp.x[0];
		Thread.sleep(300);
		assertEquals(x4, pp.x[0]);
		Phone.select(game, 0);
		Phone.waitFor(() -> Phone.current() == pp && pp.x[0] > x4);
		assertSame(pp, game.pp);
	}

	@Test
	public void aLowerScoreKeepsTheStoredHighScore() throws Exception {
		snake game = Phone.activated();
		Phone.select(game, 0);
		game.highS.setScore(10);
		game.pp.score = 4;
		game.pp.gameover();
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
		Phone.showing("Credits");
		Phone.press("Back");
		Phone.waitFor(() -> Phone.current() == game.main);
	}

	@Test
	public void exitEndsTheMidlet() throws Exception {
		snake game = Phone.activated();
		Phone.select(game, 4);
		Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != game);
	}

	// presses and releases game keys together
	static void key(snakePanel pp, int... gameActions) throws InterruptedException {
		for (int gameAction : gameActions)
			Phone.access().keyPressed(pp.getKeyCode(gameAction));
		Thread.sleep(50);
		for (int gameAction : gameActions)
			Phone.access().keyReleased(pp.getKeyCode(gameAction));
	}
}
