// Stand-in for the licence server, which is not rebuilt here: it answers every request for an
// activation code and every check of a code with a refusal, so the game stays locked.
// Run: java stubs/LicenceServer.java PORT (the game reads its address from -Dlicence.server).
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class LicenceServer {
	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			exchange.getRequestBody().readAllBytes();
			String path = exchange.getRequestURI().getPath();
			byte[] answer = (path.endsWith("/getcode") ? "Refused: no code can be sent." : "Refused: the code is not valid.").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream os = exchange.getResponseBody()) { os.write(answer); }
		});
		server.start();
	}
}
