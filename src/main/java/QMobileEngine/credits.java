package QMobileEngine;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

// credits screen
public class credits {

	// form with the name, version and year of the game, and a Back command
	public Form creditsView(String appName, String version, String year) {
		Form f = new Form("Credits");
		f.append(appName + "\n");
		f.append("Version " + version + "\n");
		f.append("(c) " + year);
		f.addCommand(new Command("Back", Command.BACK, 1));
		return f;
	}
}
