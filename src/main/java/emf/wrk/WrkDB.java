package emf.wrk;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

// classe qui modélise un traitement sur la base de donnée
// opérations : ouvrir, fermer, récupérer la liste des classes et des matchs sous forme de chaine
// principe : la connexion à la BD est unique et n'est codée en dur que dans la méthode open

// il y a un seul objet connexion
// toutes les requêtes passent par cet objet

public class WrkDB {
		
	// un seul objet connexion commun à toutes les méthodes
	// variable que je place de ce fait en "attribut" sous Java
	// cet attribut est déclaré private <-> il ne peut être accédé qu'au travers des méthodes de la classe
	// son nom est conn
	private Connection conn = null;	
	
	// ouvre la connexion
	//  fait appel à une méthode privée
	// renvoie false si la connexion était déjà ouverte
	public boolean ouvrirDB(){

		// connexion ?
		boolean isOk = false;
		
		// Opens only while conn is null, so a second call returns false even though the existing
		// connection stays usable.
		if( conn == null ){
			
			// ouvre la connexion au serveur de base de données
			isOk = open();
		}
			
		return isOk;
	}

	
	// méthode privée <-> accessible uniquement par cette classe
	private boolean open(){

		// résultat de l'opération
		boolean ok = false;

		// ATTENTION : PARAMETRE ZERO DATETIME
		// l'option en fin de paramètre permet d'éviter l'erreur d'interprétation de la date 0000-00-00 
		String piloteOBDCPathDb = "jdbc:mysql://localhost:3306/133ex04db?zeroDateTimeBehavior=convertToNull";
		
		try{
						
			// charger la classe du pilote JDBC MySQL
			Class.forName("com.mysql.jdbc.Driver");
			
			// obtenir du DriverManager l'objet connexion à la base de données
			conn = DriverManager.getConnection(piloteOBDCPathDb, "root", "");
			
			// Reached only once the driver loaded and getConnection returned, so true always means
			// conn is set.
			ok = true;
		}
		catch(SQLException e){
			
			System.out.println(e.getMessage()); 
		}
		catch (ClassNotFoundException e) {
			
			System.out.println(e.getMessage());
		}
		catch (Exception e) {
	
			System.out.println(e.getMessage());
	}
		
		return ok;
	}
		
	
	// ferme la connexion
	//  fait appel à une méthode privée
	public boolean fermerDB(){

		return close();
	}

	// fermer
	// contrôler l'ouverture avant la fermeture de conn
	private boolean close(){

		// résultat de l'opération
		boolean ok = false;
		
		// si on a réussi à ouvrir la connexion ? 
		try{
			
			// ouverture ?
			if( conn != null ){
			
				if( !conn.isClosed() ) {
					
					// connexion ouverte -> fermer
					conn.close();
				}		
			}
		
			// Also true when conn is null or already closed, since there is nothing left to close.
			ok = true;
		}
		catch(SQLException e){
			
			// trace de JVM
			System.out.println(e.getMessage()); 	
		}
		
		return ok;
	}
	
	// récupère la liste des classes
	//
	public String getClasses() {
		
		// liste de classes BD résultat de la requête
		String results = "AUCUNE CLASSE TROUVEE";	
            
        String statement = "SELECT nom_classe FROM t_classe;"; // sql
            
        try{            
        	// préparer la déclaration. ici la requête de sélection ci-dessus
         	PreparedStatement prepared = conn.prepareStatement(statement);

         	// exécution
         	ResultSet resultset = prepared.executeQuery();			
			
			// construire les lignes du retour
			// construire une chaine en appendant les classes
			results = "";

			// An empty table yields an empty string, not the default text, because results was
			// reset before the loop.
			while(resultset.next()) {
				
				// Each name is followed by a space, so rows "A" and "B" give "A B " with a
				// trailing space.
				results += resultset.getString("nom_classe") + " ";
			}

			// libérer le résultat et la déclaration
			resultset.close();
			prepared.close();
        }
        catch (Exception e) {
        	
        	// The error text replaces the list, so callers cannot tell a failure from data by
        	// type. If ouvrirDB was never called or failed, conn is null and the resulting
        	// exception lands here.
        	results = e.getMessage() + " CAUSE : " + e.getCause();
		}	            
                        
		return results;	 		
	}
	
	// récupère la liste des matchs sous forme de paragraphes HTML
	//
	public String getMatchs() {
		
		// liste des matchs BD résultat de la requête
		String results = "AUCUNE MATCH TROUVEE";	
            
        // The table is qualified with the same schema named in the connection URL.
        String statement = "SELECT * " 
				+ "FROM 133ex04db.t_match;";            
            
        try{            
        	// préparer la déclaration. ici la requête de sélection ci-dessus
         	PreparedStatement prepared = conn.prepareStatement(statement);

         	// exécution
         	ResultSet resultset = prepared.executeQuery();			
			
			// construire les lignes du retour
			// construire une chaine en appendant les matchs

			results = "";

			while(resultset.next()) {
				
				// One paragraph per row in the form "<p>id date time</p>". A zero date comes back
				// as null because of zeroDateTimeBehavior in the URL.
				results += "<p>" + resultset.getInt("pk_match") + " " + resultset.getString("date_match") + " " + resultset.getTime("heure_match") + "</p>" ;
			}

			// libérer le résultat et la déclaration
			resultset.close();
			prepared.close();
        }
        catch (Exception e) {
        	
			// le String renvoyé ne transporte pas la notion d'erreur : on y place le message de l'exception
        	
        	results = e.getMessage() + " CAUSE : " + e.getCause();
		}	            
                        
		return results;	 		
	}

}
