/*
 * Drives the activation forms through Phone against the local licence server, which refuses every
 * request: checks the answer shown after Get Code and Back, that refused and empty codes leave the
 * game locked after a restart, and that a failed connection is reported.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Get Code and Submit Code with the licence server's stand-in, which refuses
public class ActivationTest {

	@Test
	public void getCodeAsksWhereToSendItAndShowsTheAnswer() throws Exception {
		Phone.install();
		Phone.press("Get Code");
		Phone.showing("Get Code");
		Phone.press("Back");
		Phone.showing("Activation");
		Phone.press("Get Code"); // after Back, Get Code asks again
		Phone.showing("Get Code");
		Phone.type("555 0100");
		Phone.press("Get Code");
		Phone.showing("Activation");
		assertEquals("Refused: no code can be sent.", Phone.text());
	}

	@Test
	public void refusedCodesKeepTheGameLockedAfterARestart() throws Exception {
		snake game = Phone.install();
		Phone.type("1234-5678");
		Phone.press("Submit Code");
		assertEquals("Refused: the code is not valid.", Phone.text());
		Phone.type("");
		Phone.press("Submit Code");
		assertFalse(game.activation);
		Phone.start();
		Phone.showing("Activation");
	}

	@Test
	public void anUnreachableLicenceServerIsShown() throws Exception {
		// Port 1 makes the connection fail; Activation reads the address when it is constructed,
		// so setting it just around install is enough, and finally restores it for later tests.
		System.setProperty("licence.server", "http://127.0.0.1:1/");
		try {
			Phone.install();
		} finally {
			System.setProperty("licence.server", "http://127.0.0.1:18181/");
		}
		Phone.press("Submit Code");
		assertTrue(Phone.text().startsWith("The licence server could not be reached"));
	}
}
