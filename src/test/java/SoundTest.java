import static org.junit.Assert.assertEquals;

import org.junit.Test;

// the sound setting
public class SoundTest {

	@Test
	public void soundChoiceIsSavedFollowedByTheGameAndKept() throws Exception {
		snake game = Phone.activated();
		choose(game, 1);
		Phone.select(game, 0);
		assertEquals(0, game.panel.sound);

		snake again = Phone.enter(Phone.start());
		choose(again, 0);
		Phone.select(again, 0);
		assertEquals(1, again.panel.sound);
	}

	// opens the sound form, checks it shows the stored choice, then saves the other one
	static void choose(snake game, int index) throws Exception {
		Phone.select(game, 2);
		Phone.waitFor(() -> Phone.current() == game.snd.soundForm);
		assertEquals(1 - index, game.snd.cg.getSelectedIndex());
		game.snd.cg.setSelectedIndex(index, true);
		Phone.press("Save");
		Phone.waitFor(() -> Phone.current() == game.main);
	}
}
