import QMobileEngine.Http;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

// high score screen: player name, best score and the online high scores
public class Highscore extends Canvas {

	Display display; // display that will be used
	String server = System.getProperty("highscore.server"); // address of the high score server

	RecordStore rs; // record 1 keeps the player name, record 2 the best score

	public boolean needsName; // true while no player name is stored
	public Form nameForm; // player name form
	TextField nameField; // player name field

	String name = ""; // player name
	String result = ""; // last answer of the high score server

	public Highscore(String appName, Display display) {
		this.display = display;
		try {
			rs = RecordStore.openRecordStore(appName + "-highscore", true);
			if (rs.getNumRecords() == 0) {
				rs.addRecord(null, 0, 0);
				rs.addRecord(null, 0, 0);
			}
		} catch (Exception e) { System.out.println(e); }
	}

	// load the player name; a name is needed while none is stored
	public void highscore() {
		name = load(1);
		needsName = name.length() == 0;
	}

	// show the form for the player name
	public void highscoreNameChange() {
		nameForm = new Form("Player Name");
		nameField = new TextField("Name:", name, 20, TextField.ANY);
		nameForm.append(nameField);
		nameForm.addCommand(new Command("Next", Command.OK, 1));
		display.setCurrent(nameForm);
	}

	// store the typed name and show the high score; an empty name leaves the form up
	public void highscoreSubmitName() {
		if (nameField.getString().length() > 0) {
			save(1, nameField.getString());
			display.setCurrent(this);
		}
	}

	public int getCurrentHighScore() {
		String s = load(2);
		return s.length() == 0 ? 0 : Integer.parseInt(s);
	}

	public void setScore(int score) {
		save(2, String.valueOf(score));
		repaint();
	}

	// send the player name and best score to the high score server
	public void submitScore() {
		ask("submit", name + "\n" + getCurrentHighScore());
	}

	// fetch the five best scores from the high score server
	public void getTopFive() {
		ask("top", "");
	}

	// send a request to the high score server and show its answer
	void ask(String request, String body) {
		try {
			result = Http.post(server + request, body);
		} catch (Exception e) {
			result = "The high score server could not be reached: " + e.getMessage();
		}
		repaint();
	}

	String load(int id) {
		try {
			byte[] b = rs.getRecord(id);
			if (b != null)
				return new String(b, "UTF-8");
		} catch (Exception e) { System.out.println(e); }
		return "";
	}

	void save(int id, String value) {
		try {
			byte[] b = value.getBytes("UTF-8");
			rs.setRecord(id, b, 0, b.length);
		} catch (Exception e) { System.out.println(e); }
	}

	public void paint(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0);
		int h = g.getFont().getHeight();
		g.drawString("Player: " + name, 2, 2, 0);
		g.drawString("High Score: " + getCurrentHighScore(), 2, 2 + h, 0);

		// the server's answer, line by line
		int y = 2 + 3 * h;
		for (int start = 0, end; start < result.length(); start = end + 1, y += h) {
			end = result.indexOf('\n', start);
			if (end < 0)
				end = result.length();
			g.drawString(result.substring(start, end), 2, y, 0);
		}
	}
}
