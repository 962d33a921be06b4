package QMobileEngine;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

// activation of the game through the licence server
public class Activation {

	String appName; // name of the game
	String server = System.getProperty("licence.server"); // address of the licence server

	RecordStore rs; // record store that keeps the activation

	public TextField codeField; // the activation code
	TextField sendTo; // where the code is to be sent
	StringItem answer; // the licence server's answer

	public boolean getCodeStatus = false; // whether the get code form is shown

	public Activation(String appName) {
		this.appName = appName;
	}

	// open the record store of the activation
	public void initRecordStore() {
		try {
			rs = RecordStore.openRecordStore(appName + "-activation", true);
		} catch (Exception e) { System.out.println(e); }
	}

	// true while no activation is stored
	public boolean needActivating() {
		try {
			return rs.getNumRecords() == 0;
		} catch (Exception e) { return true; }
	}

	// the form that asks for the activation code
	public Form activationForm() {
		Form f = new Form("Activation");
		answer = new StringItem(null, "Enter your activation code, or choose Get Code.");
		codeField = new TextField("Code:", "", 32, TextField.ANY);
		f.append(answer);
		f.append(codeField);
		f.addCommand(new Command("Submit Code", Command.OK, 1));
		f.addCommand(new Command("Get Code", Command.SCREEN, 2));
		f.addCommand(new Command("Exit", Command.EXIT, 3));
		return f;
	}

	// the form that asks where the code is to be sent
	public Form getCodeForm() {
		Form f = new Form("Get Code");
		sendTo = new TextField("Send the code to (phone or e-mail):", "", 64, TextField.ANY);
		f.append(sendTo);
		f.addCommand(new Command("Get Code", Command.OK, 1));
		f.addCommand(new Command("Back", Command.BACK, 2));
		return f;
	}

	// ask the licence server to send a code
	public void sendCode() {
		ask("getcode", sendTo.getString());
	}

	// check the typed code with the licence server and store the activation when it is accepted
	public boolean submitCode() {
		if (!ask("check", codeField.getString()).startsWith("OK"))
			return false;
		try {
			rs.addRecord(new byte[] {1}, 0, 1);
		} catch (Exception e) { System.out.println(e); }
		return true;
	}

	// send a request to the licence server and show its answer on the activation form
	String ask(String request, String value) {
		String reply;
		try {
			reply = Http.post(server + request, appName + "\n" + value);
		} catch (Exception e) {
			reply = "The licence server could not be reached: " + e.getMessage();
		}
		answer.setText(reply);
		return reply;
	}
}
