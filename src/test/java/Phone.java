import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Runs the game in MicroEmulator in this JVM, with the stand-in servers, and works it as a user would.
class Phone {
	static {
		try {
			LicenceServer.main(new String[] {"18181"});
			HighscoreServer.main(new String[] {"18182"});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// starts the game as on a phone where it was never installed
	static snake install() throws Exception {
		delete(new File(System.getProperty("user.home"), ".microemulator"));
		return start();
	}

	// starts the game with what an earlier run stored
	static snake start() throws Exception {
		if (MIDletBridge.getCurrentMIDlet() instanceof snake && ((snake) MIDletBridge.getCurrentMIDlet()).panel != null)
			((snake) MIDletBridge.getCurrentMIDlet()).panel.running = false; // the earlier run's game stops
		Headless.main(new String[] {"--rms", "file", "--appclassloader", "system", "snake"});
		waitFor(() -> !(current() instanceof QMobileEngine.SplashScreen));
		return (snake) MIDletBridge.getCurrentMIDlet();
	}

	// a new install past the activation, as the tests of the other jobs begin
	static snake activated() throws Exception {
		return enter(install());
	}

	static snake enter(snake game) throws Exception {
		game.activation = true;
		game.MainMenu();
		waitFor(() -> current() == game.main);
		return game;
	}

	static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		f.delete();
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			Thread.sleep(25);
		assertTrue(condition.getAsBoolean());
	}

	static Displayable current() {
		return snake.display == null ? null : snake.display.getCurrent();
	}

	static void showing(String title) throws InterruptedException {
		waitFor(() -> current() != null && title.equals(current().getTitle()));
	}

	static DisplayAccess access() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	// chooses the command with this label on the current screen
	static void press(String label) throws Exception {
		Displayable d = current();
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		for (Object c : (java.util.Vector<?>) commands.invoke(d))
			if (((Command) c).getLabel().equals(label)) {
				access().commandAction((Command) c, d);
				return;
			}
		fail("no " + label + " on " + d.getTitle());
	}

	// chooses an entry of the main menu
	static void select(snake game, int entry) throws Exception {
		waitFor(() -> current() == game.main);
		game.main.setSelectedIndex(entry, true);
		access().commandAction(List.SELECT_COMMAND, game.main);
	}

	// types into the text field of the current form
	static void type(String text) {
		Form form = (Form) current();
		for (int i = 0; i < form.size(); i++)
			if (form.get(i) instanceof TextField)
				((TextField) form.get(i)).setString(text);
	}

	// the text of the current form
	static String text() {
		Form form = (Form) current();
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < form.size(); i++)
			s.append(form.get(i) instanceof TextField ? "" : ((javax.microedition.lcdui.StringItem) form.get(i)).getText());
		return s.toString();
	}
}
