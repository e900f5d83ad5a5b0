/*
 * Tests WrkDB against a local MySQL database: each test rewrites a table through remplir on a
 * separate connection, opens a WrkDB, compares its text with those rows, and checks by reflection
 * that no statement stays open.
 */
package emf.wrk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.junit.Test;

// tests de WrkDB contre la base 133ex04db du serveur local
public class WrkDBTest {

	// vide la table puis y insère les lignes données, par une connexion à part et des paramètres
	public static void remplir(String table, String insert, Object[]... lignes) throws SQLException {

		try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/133ex04db", "root", "")) {

			// Emptying first makes the expected strings depend only on the rows given here.
			c.createStatement().executeUpdate("TRUNCATE TABLE " + table);
			PreparedStatement prepared = c.prepareStatement(insert);
			for (Object[] ligne : lignes) {

				for (int i = 0; i < ligne.length; i++) {
					// JDBC parameters are 1-based, so value i of a row fills placeholder i + 1.
					prepared.setObject(i + 1, ligne[i]);
				}
				prepared.executeUpdate();
			}
		}
	}

	// nombre de déclarations encore ouvertes sur la connexion de wrk
	private static int declarationsOuvertes(WrkDB wrk) throws Exception {

		Field conn = WrkDB.class.getDeclaredField("conn");
		conn.setAccessible(true);
		// Unwraps to the MySQL driver's connection type to read its count of statements not yet
		// closed.
		return ((Connection) conn.get(wrk)).unwrap(com.mysql.jdbc.MySQLConnection.class).getActiveStatementCount();
	}

	@Test
	public void ouvrirUneSeuleFois() {

		WrkDB wrk = new WrkDB();
		assertTrue(wrk.ouvrirDB());
		// A second open on the same object is refused with false.
		assertFalse(wrk.ouvrirDB());
	}

	@Test
	public void classes() throws Exception {

		remplir("t_classe", "INSERT INTO t_classe (nom_classe) VALUES (?)", new Object[] { "1A" }, new Object[] { "2B" });
		WrkDB wrk = new WrkDB();
		wrk.ouvrirDB();
		assertEquals("1A 2B ", wrk.getClasses());
		assertEquals(0, declarationsOuvertes(wrk));
	}

	@Test
	public void matchs() throws Exception {

		remplir("t_match", "INSERT INTO t_match (date_match, heure_match) VALUES (?, ?)",
				new Object[] { "2026-03-14", "10:30:00" }, new Object[] { "0000-00-00", "14:00:00" });
		WrkDB wrk = new WrkDB();
		wrk.ouvrirDB();
		// The zero date written for the second row is expected back as null.
		assertEquals("<p>1 2026-03-14 10:30:00</p><p>2 null 14:00:00</p>", wrk.getMatchs());
		assertEquals(0, declarationsOuvertes(wrk));
	}

	@Test
	public void classesSansOuverture() {

		// Without ouvrirDB, getClasses returns an error text rather than throwing.
		assertTrue(new WrkDB().getClasses().endsWith(" CAUSE : null"));
	}

	@Test
	public void fermer() {

		WrkDB wrk = new WrkDB();
		wrk.ouvrirDB();
		assertTrue(wrk.fermerDB());
		assertTrue(wrk.getMatchs().endsWith(" CAUSE : null"));
	}
}
