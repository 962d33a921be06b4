/*
 * Posts a UTF-8 body to a URL and returns the reply as UTF-8; IOExceptions reach the callers,
 * which show them as a message.
 */
package QMobileEngine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

// talks to the game's servers
public class Http {

	// posts the body to the url and returns the server's answer
	public static String post(String url, String body) throws IOException {
		HttpConnection c = (HttpConnection) Connector.open(url);
		try {
			c.setRequestMethod(HttpConnection.POST);
			OutputStream os = c.openOutputStream();
			os.write(body.getBytes("UTF-8"));
			os.close();
			InputStream is = c.openInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			int b;
			// Reads until read returns -1 at end of stream; finally closes the connection whether
			// or not this throws.
			while ((b = is.read()) != -1)
				answer.write(b);
			is.close();
			return new String(answer.toByteArray(), "UTF-8");
		} finally {
			c.close();
		}
	}
}
