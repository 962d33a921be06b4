/*
 * Runs one game of snake on a GameCanvas inside a 176-pixel square field centred on the screen.
 * The constructor builds a four-segment snake and starts two loops: run polls the keys every 10 ms
 * and repaints, while the thread started by moveSnake moves the snake every 110 ms, handles eating
 * and ends the game when the head hits the body or leaves the field. Both loops run only while the
 * shared running flag is true, so clearing it stops them and a resume has to start both again.
 * Eating can play a sound clip on its own thread.
 */
import QMobileEngine.Rand;

import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public class snakePanel extends GameCanvas implements Runnable, PlayerListener
{
int SNAKE_WIDTH=9;
int SNAKE_HEIGHT=9;

int FOOD_WIDTH=6;
int FOOD_HEIGHT=6;

boolean running=true;
boolean gameover=false;
int sound;

 boolean throwLock = false;
 Thread runner;

 int width;
 int height;
 
 int fieldLeft;
 int fieldTop;
 
 int score=0;
 
 InputStream is;
 Player player;
 snakePanel playerListener;
 
 snake sn;

 // snake
 int dots[]=new int[600];
 int x[]=new int[600];
 int y[]=new int[600];

 // image
 Image dot; // the image of the dot
 Image food;
 Image background;
 
 // food
 int foodX;
 int foodY;
 Sprite theFood;

 /**
  * Holds the GameCanvas key constant of the move the move thread last made.
  */
 int lastDirection=0;

 // keys
 int direction=0;
 /**
  * At most one of these four flags is true, because createSnake sets one and input only allows a
  * turn while the opposite flag is already false.
  */
 boolean left = false;
 boolean right = true;
 boolean up = false;
 boolean down = false;

 // right and bottom edges of the playing field
 
 int fieldRight;
 int fieldBottom;
 
 // snake length 
 int snakeLength=4;
 
 // game reference
 snake parent;
 
 // rand object
 Rand rnd;

 // font object
 Font font;
 
 // game over bool
 boolean doneOnce=false;

 // constructor
 public snakePanel(snake parent){
		super(true);
		
		playerListener=this;
		
		this.parent=parent;
		
		rnd = new Rand();

		try {
			
			width=this.getWidth();
			height=this.getHeight();
		
			sound=parent.snd.getSoundStatus();
			
			// centre the 176x176 playing field on the screen
			fieldLeft=(this.getWidth() /2) - 88;
			
			fieldTop=(this.getHeight() /2) - 88;

			// A 240x320 screen gives fieldLeft 32, fieldTop 72, fieldRight 208 and fieldBottom 248.
			fieldRight=(fieldLeft + 176);
			
			fieldBottom=(fieldTop + 176);

			dot = Image.createImage("/dot.png");
			food = Image.createImage("/food.png");
			background = Image.createImage("/background.png");

			font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);

			theFood=new Sprite(food);

			rnd = new Rand();

		} catch (Exception e){
			System.out.println(e);
		}
		
		// The snake is placed before either loop starts, so the first move and the first paint
		// already have a head position.
		createSnake();

		runner = new Thread(this);
		runner.start();

		genFood();
		moveSnake();
	}	
	
	public void createSnake(){		
		left = false;
		right = true;
		up = false;
		down = false;	

		for (int i = 0; i < dots.length; i++) {
			dots[i]=-1;
			x[i]=-1;
			y[i]=-1;
		}		

		// Only the head gets coordinates. Segments 1 to 3 keep -1 until the shift loop copies
		// positions down the chain, so the body unfolds over the first three moves and paint skips
		// it until then.
		dots[0]=1;
		x[0]=fieldLeft + 25;
		y[0]=fieldTop + 25;

		dots[1]=1;
		dots[2]=1;
		dots[3]=1;

		snakeLength=4;
	}

	public void run(){
	
		while(running) {
		
			input();
			
			repaint();
		
			try {Thread.sleep(10);} catch (Exception e){System.out.println(e);}
		}
	}

	public void moveSnake(){
	
		Runnable r = new Runnable() {
		
		public void run() {
		
			
		
		while(running) {	
	// check if we hit food		
			if (!gameover){
				for (int i = 0; i < dots.length; i++){
					if (collide(i)){
					
						if (sound==1)
							play("/beep.wav");
						
						score+=2;
						// The new tail slot is marked live with -1 coordinates and gets its
						// position on the next shift.
						dots[snakeLength]=1;
						snakeLength++;
						genFood();
           
					}
				}	

				// segments moving along

				for (int i=dots.length-1;i>0;i--)
				{
					if (dots[i]!=-1){
						x[i]=x[i-1];
						y[i]=y[i-1];
           
						if (i>4) {	
							if (x[0] == x[i] 
								&&
								y[0] == y[i]) {
                   gameover();
               }       
						}
					}
				}

				if (left) {
					x[0] -= SNAKE_WIDTH;
					lastDirection=LEFT;
				}
				if (right) {
					x[0] += SNAKE_WIDTH;
					lastDirection=RIGHT;
				}
				if (up) {
					y[0] -= SNAKE_HEIGHT;
					lastDirection=UP;
				}
				if (down) {
					y[0] += SNAKE_HEIGHT;
					lastDirection=DOWN;
				}

           
	
		//bound checks
				if (y[0] >fieldBottom) {
					y[0] = fieldBottom - 16;
						gameover();
					}
				if (y[0] < fieldTop+16) {
					y[0] = fieldBottom - 16;
						gameover();
					}
				if (x[0] > fieldRight) {
					y[0] = fieldBottom - 16;
						gameover();
					}	
				if (x[0] <fieldLeft) {
					y[0] = fieldBottom - 16;
						gameover();
					}			}
		// This 110 ms pause sets the game speed. The loop keeps ticking after a game over, but it
		// does nothing until FIRE restarts the game.
		try {Thread.sleep(110);} catch (Exception e){System.out.println(e);}
		}
		}
	};
	
	new Thread(r).start();
	}

	// food / snake segment collision
	public boolean collide(int n){
		// This is a bounding-box test in which touching edges count as a hit. For example, food
		// spanning x 100 to 106 and a segment spanning x 106 to 115 collide, because 106 is not
		// less than 106.
		int left1 = foodX;
		int left2 = x[n];
		int right1 = foodX + FOOD_WIDTH;
		int right2 = x[n] + SNAKE_WIDTH;
		int top1 = foodY;
		int top2 = y[n];
		int bottom1 = foodY + FOOD_HEIGHT;
		int bottom2 = y[n] + SNAKE_HEIGHT;

		if (bottom1 < top2) return false;
		if (top1 > bottom2) return false;

		if (right1 < left2) return false;
		if (left1 > right2) return false;

		return true;
	}	

	public void genFood(){
	
		// A 169-pixel range keeps the 6-pixel food inside the 176-pixel field, and y starts at
		// fieldTop+17, below the score line.
		foodX=Rand.rand(fieldLeft,fieldLeft+169);
		
		foodY=Rand.rand(fieldTop+17,fieldTop+169);

		repaint();
	}
	
	/**
	 * The score is saved only when it beats the stored high score. It is then cleared so the next
	 * game starts from zero.
	 */
	public void gameover(){
	
		gameover=true;
	
		int oldHighScore=parent.highS.getCurrentHighScore();

		if (oldHighScore<score)
			parent.highS.setScore(score);

		score =0;
		
		doneOnce=false;
	}
	
	
	// input handler
	 private void input()
        {
		
			int keyStates=getKeyStates();

			// FIRE has an effect only on the game-over screen, where it rebuilds the snake.
			if ((keyStates & FIRE_PRESSED) != 0 && gameover) {		
				createSnake();
				gameover=false;
			} 

			// Each turn is refused while the snake is set to go, or last moved, the opposite way, so
			// the head cannot reverse into its own body, even after two turns within one move.
			if ((keyStates & UP_PRESSED) != 0 && !down && lastDirection != DOWN) {
       right = false;
       left = false;
       up = true;
   }
   if ((keyStates & LEFT_PRESSED) != 0 && !right && lastDirection != RIGHT) {
       up = false;
       down = false;
       left = true;
   }
   if ((keyStates & RIGHT_PRESSED) != 0 && !left && lastDirection != LEFT) {
       up = false;
       down = false;
       right = true;
   }
   if ((keyStates & DOWN_PRESSED) != 0 && !up && lastDirection != UP) {
       right = false;
       left = false;
       down = true;
  }	
			
	}

		public void paint(Graphics g){ update(g); }	
		
    public void update(Graphics g){
			
			g.setFont(font);
		
			g.setColor(0);
			g.fillRect(0,0,width,height);
		
        // draw background image
  			g.drawImage(background,fieldLeft,fieldTop,0);
			
			// border
				g.setColor((64 << 16) + (220 << 8) + 75);
				g.drawRect(fieldLeft,fieldTop,176,176);
				
				g.setColor(0);
				
			// score
			g.drawLine(fieldLeft,fieldTop+16,fieldRight,fieldTop+16);
			g.drawString("Score: "+String.valueOf(score),fieldLeft+2,fieldTop+2,0);
			
			// food
			g.drawImage(food, foodX, foodY, 0);

	   	// snake body
			for (int i=0;i<snakeLength;i++)
				if (dots[i]!=-1 && x[i]!=-1 && y[i]!=-1)
					g.drawImage(dot, x[i], y[i], 0);

			if (gameover){
			
				g.drawString("Game Over!",fieldLeft+60,fieldTop+70,0);
				g.drawString("Press the FIRE key to",fieldLeft+44,fieldTop+90,0);
				g.drawString("play again.",fieldLeft+65,fieldTop+105,0);
			}
   }
	 
public void playerUpdate(Player player, String event, Object data){
	
	if (event == PlayerListener.END_OF_MEDIA){
		
		try{
			defplayer();
		} catch (MediaException me)
		{
		}
		reset();
	}
}  
 
void play(final String url){

	Runnable playRunnable = new Runnable ( ) {
	public void run() { 

	try {

	defplayer();

	is = getClass().getResourceAsStream(url);

	player = Manager.createPlayer(is, "audio/x-wav");

	// A loop count of -1 repeats the clip until it is stopped.
	player.setLoopCount(-1);
	player.addPlayerListener(playerListener);
	player.realize();
	player.prefetch();
	player.start();			
	}
	catch (Throwable t){
	
		reset(); 
	}
	}
	};
	new Thread(playRunnable).start();
}

/**
 * Walks the player down its states: a started player is stopped, which leaves it prefetched; a
 * prefetched player is deallocated, which leaves it realized; and an unrealized or realized player
 * is then closed. After that it closes the stream and ignores any failure.
 */
void defplayer() throws MediaException {

	if (player != null){
	if (player.getState() == Player.STARTED) {
	player.stop();
	}	
	if (player.getState() == Player.PREFETCHED) 
	{
	player.deallocate();
	}

	if ((player.getState() == Player.UNREALIZED)  
	||  (player.getState() == Player.REALIZED))  
	{
	player.close();
	}

	}
	player = null;	

	try {
	is.close();
	is = null;		
	} 
	catch (Exception err) {

	}

} 

/**
 * Drops the player reference without closing the player, and closes the stream.
 */
void reset() {

	try {	
		player = null;
		is.close();
		is = null;
	} catch (Exception err) {

	}
}

}
