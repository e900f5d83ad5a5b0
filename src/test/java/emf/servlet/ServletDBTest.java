/*
 * Starts ServletDB in an embedded Jetty under every path of its WebServlet annotation, after
 * seeding both tables through WrkDBTest.remplir, and checks each path's body.
 */
package emf.servlet;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import javax.servlet.annotation.WebServlet;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.Test;

import emf.wrk.WrkDBTest;

// test du servlet dans un Jetty, sur les chemins de son annotation
public class ServletDBTest {

	// lit la réponse à un GET
	private static String lire(String url) throws Exception {

		try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {

			// The \\A delimiter matches only at the start of input, so next() returns the whole
			// response body as one token.
			return s.useDelimiter("\\A").next();
		}
	}

	@Test
	public void classesEtMatchs() throws Exception {

		WrkDBTest.remplir("t_classe", "INSERT INTO t_classe (nom_classe) VALUES (?)", new Object[] { "1A" });
		WrkDBTest.remplir("t_match", "INSERT INTO t_match (date_match, heure_match) VALUES (?, ?)", new Object[] { "2026-03-14", "10:30:00" });

		// Port 0 lets Jetty pick a free port, read back below through getURI().
		Server serveur = new Server(0);
		ServletContextHandler contexte = new ServletContextHandler();
		ServletHolder servlet = new ServletHolder(new ServletDB());
		// Sharing one holder across both paths keeps a single ServletDB instance, so init opens
		// one WrkDB connection.
		for (String chemin : ServletDB.class.getAnnotation(WebServlet.class).value()) {
			contexte.addServlet(servlet, chemin);
		}
		serveur.setHandler(contexte);
		serveur.start();
		try {
			String url = "http://localhost:" + serveur.getURI().getPort();
			assertEquals("1A ", lire(url + "/classes"));
			assertEquals("<p>1 2026-03-14 10:30:00</p>", lire(url + "/matchs"));
		}
		finally {
			serveur.stop();
		}
	}
}
