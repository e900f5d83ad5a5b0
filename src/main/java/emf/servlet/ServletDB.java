package emf.servlet;

import java.io.IOException;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import emf.wrk.WrkDB;

// servlet du back end : sert la liste des classes et la liste des matchs à la page web
// principe : un seul objet WrkDB, ouvert au démarrage et fermé à l'arrêt du serveur

@WebServlet({"/classes", "/matchs"})
public class ServletDB extends HttpServlet {

	// un seul traitement sur la base de donnée commun à toutes les requêtes
	private WrkDB wrk = new WrkDB();

	// démarrage : ouvre la connexion
	@Override
	public void init(){

		// Runs once before any request, so every request shares this one connection.
		wrk.ouvrirDB();
	}

	// GET /classes ou /matchs : renvoie la liste demandée
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {

		// Set before getWriter so the writer encodes in UTF-8.
		response.setContentType("text/html;charset=UTF-8");

		// Only the two annotation paths reach here, so the else branch serves /matchs.
		if( request.getServletPath().equals("/classes") ){

			response.getWriter().print(wrk.getClasses());
		}
		else {

			response.getWriter().print(wrk.getMatchs());
		}
	}

	// arrêt : ferme la connexion
	@Override
	public void destroy(){

		wrk.fermerDB();
	}
}
