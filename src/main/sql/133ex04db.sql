-- schéma lu par WrkDB : la base 133ex04db, ses classes et ses matchs
CREATE DATABASE IF NOT EXISTS 133ex04db;
USE 133ex04db;

CREATE TABLE IF NOT EXISTS t_classe (
	pk_classe INT AUTO_INCREMENT PRIMARY KEY,
	nom_classe VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS t_match (
	pk_match INT AUTO_INCREMENT PRIMARY KEY,
	date_match DATE,
	heure_match TIME
);
