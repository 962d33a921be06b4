package QMobileEngine;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

// sound setting of the game
public class Sound {

	public Form soundForm; // form with the choice
	public ChoiceGroup cg; // on or off
	public Command Save; // stores the choice

	RecordStore rs; // record 1 keeps the index of the choice
	int index = 0; // stored choice: 0 is on, 1 is off

	public Sound(String appName) {
		try {
			rs = RecordStore.openRecordStore(appName + "-sound", true);
			if (rs.getNumRecords() == 0)
				rs.addRecord(new byte[] {0}, 0, 1);
			index = rs.getRecord(1)[0];
		} catch (Exception e) { System.out.println(e); }

		cg = new ChoiceGroup("Sound", Choice.EXCLUSIVE, new String[] {"On", "Off"}, null);
		cg.setSelectedIndex(index, true);
		Save = new Command("Save", Command.OK, 1);
		soundForm = new Form("Sound");
		soundForm.append(cg);
		soundForm.addCommand(Save);
	}

	// store the choice of the given index
	public void setSound(int index) {
		this.index = index;
		try {
			rs.setRecord(1, new byte[] {(byte) index}, 0, 1);
		} catch (Exception e) { System.out.println(e); }
	}

	// 1 when sound is on, 0 when off
	public int getSoundStatus() {
		return index == 0 ? 1 : 0;
	}
}
