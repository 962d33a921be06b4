/*
 * Works the high score screen through Phone with the local server, which keeps each player's best
 * score in memory: naming on the first visit, renaming, submitting and fetching the top five, a
 * failed connection, and name and score surviving a restart.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// player name, best score and the high-score server's stand-in
public class HighscoreTest {

	@Test
	public void highScoreAsksForANameFirstThenShowsIt() throws Exception {
		snake game = Phone.activated();
		Phone.select(game, 1);
		Phone.waitFor(() -> Phone.current() == game.highS.nameForm);
		Phone.press("Next"); // an empty name is not stored
		Thread.sleep(200);
		// After 200 ms the name form must still be current, since highscoreSubmitName leaves it up
		// for an empty name.
		assertSame(game.highS.nameForm, Phone.current());
		Phone.type("Ann");
		Phone.press("Next");
		Phone.waitFor(() -> Phone.current() == game.highS);
		assertEquals("Ann", game.highS.name);
		assertEquals(0, game.highS.getCurrentHighScore());
	}

	@Test
	public void changePlayerNameStoresTheNewName() throws Exception {
		snake game = named("Ann");
		rename("Bob", game);
		assertEquals("Bob", game.highS.name);
	}

	@Test
	public void submittedScoresComeBackBestFirst() throws Exception {
		snake game = named("Cleo");
		game.highS.setScore(30);
		Phone.press("Submit Score");
		assertEquals("Score submitted: Cleo 30", game.highS.result);
		snake other = named("Dan"); // another phone
		other.highS.setScore(50);
		Phone.press("Submit Score");
		Phone.press("Retrieve Top Five");
		String top = other.highS.result;
		// The server's scores outlive the reinstall, which only deletes the record stores; indexOf
		// above 0 skips the Top Five heading, and Dan 50 must come before Cleo 30.
		assertTrue(top, top.indexOf("Dan 50") > 0 && top.indexOf("Dan 50") < top.indexOf("Cleo 30"));
	}

	@Test
	public void anUnreachableServerIsShown() throws Exception {
		snake game = named("Fay");
		// Port 1 makes Http.post throw, so ask puts the error message into result.
		game.highS.server = "http://127.0.0.1:1/";
		Phone.press("Retrieve Top Five");
		assertTrue(game.highS.result.startsWith("The high score server could not be reached"));
	}

	@Test
	public void nameAndHighScoreStayAfterARestart() throws Exception {
		named("Eve").highS.setScore(12);
		// start keeps the record stores that install deletes, so Eve and 12 must be loaded back.
		snake game = Phone.enter(Phone.start());
		Phone.select(game, 1);
		Phone.waitFor(() -> Phone.current() == game.highS);
		assertEquals("Eve", game.highS.name);
		assertEquals(12, game.highS.getCurrentHighScore());
	}

	// a new install with a player name, showing the high score
	static snake named(String name) throws Exception {
		snake game = Phone.activated();
		Phone.select(game, 1);
		Phone.waitFor(() -> Phone.current() == game.highS.nameForm);
		Phone.type(name);
		Phone.press("Next");
		Phone.waitFor(() -> Phone.current() == game.highS);
		return game;
	}

	static void rename(String name, snake game) throws Exception {
		Phone.press("Change Player Name");
		Phone.waitFor(() -> Phone.current() == game.highS.nameForm);
		Phone.type(name);
		Phone.press("Next");
		Phone.waitFor(() -> Phone.current() == game.highS);
	}
}
