// Stand-in for the online high-score server, which is not rebuilt here: it keeps each player's
// best submitted score in memory and answers the best five, best first.
// Run: java stubs/HighscoreServer.java PORT (the game reads its address from -Dhighscore.server).
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class HighscoreServer {
	public static void main(String[] args) throws Exception {
		Map<String, Integer> scores = new ConcurrentHashMap<>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			String[] body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("\n");
			String answer;
			if (exchange.getRequestURI().getPath().endsWith("/submit")) {
				scores.merge(body[0], Integer.parseInt(body[1]), Math::max);
				answer = "Score submitted: " + body[0] + " " + body[1];
			} else {
				answer = scores.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
					.limit(5).map(e -> e.getKey() + " " + e.getValue()).collect(Collectors.joining("\n", "Top Five:\n", ""));
			}
			byte[] bytes = answer.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream os = exchange.getResponseBody()) { os.write(bytes); }
		});
		server.start();
	}
}
