import QMobileEngine.Activation;
import QMobileEngine.Sound;
import QMobileEngine.SplashScreen;
import QMobileEngine.credits;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

// main class for snake game

public class snake extends MIDlet implements CommandListener {
	
	String appName="Q-Snake"; // name of the game
	static Display display; // display that will be used
	
	Form mainForm; // main form
	Form actForm; // activation form
	
	Activation act; // activation object
	
	boolean activation=false; // represents whether user has activated the game
	
	List menu; // games menu
	
	// various commands that will be used
	Command back; 
	Command exit;
	Command back_game;
	
	// record store
	RecordStore rs;
	
	List main; // main list
	
	Ticker ticker; // ticker on the the form
	
	snakePanel panel; // panel that will hold the snake
	
	Image snakeI; // snake image
	Image high; // image
	Image credit; // image
	Image speak; // image
	Image off; // image
	
	Highscore highS; // high score object
	Form highScoreForm; // high score form
	
	Sound snd; // sound object

	// initiate the main MIDlet
	public snake() {
		
		display = Display.getDisplay(this); // do display call
		
		// initiate the commands
		back = new Command("Back",Command.ITEM,2);
		back_game = new Command("Back",Command.ITEM,2);
		
		try {
			// initiate the images
			snakeI = Image.createImage("/Q-Snake.png");
			high =Image.createImage("/high.png");
			credit =Image.createImage("/credits.png");
			speak =Image.createImage("/speak.png");
			off =Image.createImage("/off.png");
			
		} catch (Exception e) { System.out.println(e); e.printStackTrace();}
	}

	// command implementations
	public void commandAction(Command c, Displayable d) { 
	
		String lab=c.getLabel(); // retrieve label of command
			
	
	// Labels are compared by reference, which matches only because the same string literals are
	// used where these commands are created, and Java interns literals.
	if (lab=="Retrieve Top Five"){
		highS.getTopFive();
	}
	if (lab=="Submit Score"){
		highS.submitScore();
	}
	if (lab=="Next"){
		highS.highscoreSubmitName();
		highS.needsName = false;
		highS.highscore();
		highS.repaint();
	}
	if (lab=="Change Player Name"){
		highS.needsName = true;
		highS.highscoreNameChange();
		highS.nameForm.setCommandListener(this);
		
		
	}
	
	if (lab=="Exit"){
		destroyApp(true);
	}
	
		// Until activation succeeds, Back returns to the activation form; afterwards it rebuilds
		// the main menu.
		if (lab=="Back"){
			if (!activation) {
				act.getCodeStatus=false; // the get code form is left
				display.setCurrent(actForm);
			}
			else
				MainMenu();
				
		}
	
	if (lab=="Submit Code"){
		if (act.submitCode()){
			MainMenu();
			activation=true;
		}
	}
	
	if (lab=="Get Code"){
			if (!act.getCodeStatus){
				Form getCodeForm = act.getCodeForm();
				getCodeForm.setCommandListener(this);
				display.setCurrent(getCodeForm);
				act.getCodeStatus=true;
			}
			else { // send code
				act.sendCode();
				act.getCodeStatus=false;
				display.setCurrent(actForm);
						
			}
		
	}
		
		if (c==snd.Save){
			snd.setSound(snd.cg.getSelectedIndex());
				MainMenu();
		}
		
		if (c==back_game){
			panel.running=false;
			panel.sound=0;
		}
		
		// the commands for various main windows
		
		if (d.equals(main)) {
			// Menu indices follow the append order in MainMenu: Snake, High Score, Sound, Credits,
			// Exit.
			if (c == List.SELECT_COMMAND) {
				if (d.equals(main)) {
					int sel=((List)d).getSelectedIndex();
					
					if (sel==0){ // snake

						// The panel is built once and kept, so later selections show the same game
						// with its snake and score.
						if (panel ==null){ // initiate game since first time
							panel = new snakePanel(this);
							panel.sound=snd.getSoundStatus();
							panel.addCommand(back_game);
							panel.setCommandListener(this);
							display.setCurrent(panel);
							new Thread(panel).start();
						} else { // continue old game
							panel.sound=snd.getSoundStatus();
							panel.running=true;
							display.setCurrent(panel);
							new Thread(panel).start(); // Back ended the game's threads
							panel.moveSnake();
						}
					} 
					else if (sel==1){ // high score
					
						highS.highscore();
						
						// Without a stored name the name form is shown first, and its listener is
						// set here so Next reaches this class.
						if (highS.needsName){ // does the user have a name?
							highS.highscoreNameChange();
							highS.nameForm.setCommandListener(this);
						}
						else
							display.setCurrent(highS); // yes
					}
					else if (sel==2){ // sound menu
						// sound menu
						display.setCurrent(snd.soundForm);
					}
					else if (sel==3){ // credits
						// credits
						Form cF = new credits().creditsView(appName,"1.0","2008");
						cF.setCommandListener(this);
						display.setCurrent(cF);
					}
					else if (sel==4){ // exit
						destroyApp(true);
					}
					
				}
			} 
		}
		
	}
	
	// method that initiates the main menu
	public void MainMenu() {
	
	// A new list is built on every call, and the main field is replaced; commandAction matches
	// events against that field, so only the newest list is handled.
	ticker=new Ticker("Q-Snake");
	
		main = new List("Q-Snake",List.IMPLICIT);

		main.append("Snake",snakeI); 
		main.append("High Score",high);
		main.append("Sound",speak);
		main.append("Credits",credit);
		main.append("Exit",off);
		
		main.setTicker(ticker);
		
		main.setCommandListener(this);
		
		display.setCurrent(main);
		
	
	}

	

	// on startup do initiations
	public void startApp() {
	
		if (highS!=null) return; // resumed after a pause: the screens stay as they were

		// this is the splashscreen
		SplashScreen ss = new SplashScreen();
		
		try {
			display.setCurrent(ss );
			// The splash stays for 1.5 s, and the rest of startup waits for it on this thread.
			Thread.sleep(1500);
		} catch (Exception e ) {
			System.out.println(e);
		}

		// stuff that will need to be done once the app has started

		// initialize activation stuff
		act = new Activation(appName);
		act.initRecordStore();
		
		// initiate sound
		snd = new Sound(appName);
		snd.soundForm.setCommandListener(this);
		
		// activated unless an activation is still needed
		activation=!act.needActivating();


		
		
		if (!activation){ 
			
			
				actForm=act.activationForm();
				actForm.setCommandListener(this);
				display.setCurrent(actForm);
				
				try {
					// autopaste not possible on a nokia
					String make=System.getProperty("microedition.platform");

					// If the platform property is null, startsWith throws and the catch leaves
					// focus where it was.
					if (!make.startsWith("Nokia"))
						display.setCurrentItem(act.codeField);
				
				} catch (Exception e){
				// ignored
			} 
		}
		else 
			MainMenu();
		
		

		// initialise highscore (and its commands)
		highS=new Highscore(appName, display);
		
		Command retrieveTopFive = new Command("Retrieve Top Five",Command.ITEM,0);
		Command submitScore = new Command("Submit Score",Command.ITEM,0);
		Command changePlayerName = new Command("Change Player Name",Command.ITEM,0);
		
		

			highS.addCommand(submitScore);
			highS.addCommand(retrieveTopFive);
			highS.addCommand(changePlayerName);
			
			
			
			// The high score screen uses the shared Back command; the panel has its own, which
			// also pauses the game.
			highS.addCommand(back);
		
			highS.setCommandListener(this);
		
		
		
	}

	// needed since MIDlet interface
	public void pauseApp() {}

	// on exit of the application
	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}
}
