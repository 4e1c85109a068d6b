-- Stand-in data set for the bundled static database (asset BusMadridMetroCercanias.mp3, read by DatabaseHelper):
-- a few real Madrid stations, stops and lines; built into the asset by make_assets.sh.
-- Modes: 4 Metro, 5 Cercanías, 6 EMT bus, 8 interurban bus, 10 Metro Ligero. idestacion = '<modo>_<code>'.
CREATE TABLE stop (
    idestacion TEXT PRIMARY KEY,
    modo INTEGER,
    codigoestacion TEXT,
    denominacion TEXT,
    observaciones TEXT,
    codigoctmestacionredmetro TEXT,
    codigoempresa TEXT,
    denominacionabrevida TEXT,
    codigoprovincia TEXT,
    codigomunicipio TEXT,
    codigopostal TEXT,
    distrito TEXT,
    barrio TEXT,
    coronatarifaria TEXT,
    corona123 TEXT,
    zonatransporte TEXT,
    interurbanos_codigoemt_crtm TEXT,
    interurbanos_codigoemt_empresa TEXT,
    lineas TEXT,
    geometry_x REAL,
    geometry_y REAL
);
CREATE TABLE line (
    codLine TEXT PRIMARY KEY,
    shortDescription TEXT,
    description TEXT,
    headerA TEXT,
    headerB TEXT,
    codMode INTEGER,
    nightService INTEGER,
    colorLine TEXT,
    text_colorLine TEXT,
    companyCode TEXT
);
CREATE TABLE linestop (
    idflinea TEXT,
    idfestacion TEXT,
    numerolineausuario TEXT,
    modo INTEGER,
    numeroorden INTEGER,
    codigoestacion TEXT,
    denominacion TEXT,
    direccion TEXT,
    coronatarifaria TEXT,
    codigogestionlinea TEXT,
    sentido INTEGER
);
CREATE INDEX stop_codigoempresa ON stop (codigoempresa);
CREATE INDEX stop_codigoestacion ON stop (codigoestacion);
CREATE INDEX stop_denominacion ON stop (denominacion);
CREATE INDEX line_codMode ON line (codMode);
CREATE INDEX linestop_idflinea ON linestop (idflinea, sentido, modo);
CREATE INDEX linestop_codigogestionlinea ON linestop (codigogestionlinea);
CREATE INDEX linestop_numerolineausuario ON linestop (numerolineausuario);

INSERT INTO stop VALUES('4_1',4,'1','Pinar de Chamartín',NULL,'1',NULL,NULL,'28','079','28033',NULL,NULL,'A','A',NULL,NULL,NULL,'1, 4',-3.667,40.4803);
INSERT INTO stop VALUES('4_3',4,'3','Chamartín',NULL,'3',NULL,NULL,'28','079','28036',NULL,NULL,'A','A',NULL,NULL,NULL,'1, 10',-3.6826,40.4722);
INSERT INTO stop VALUES('4_4',4,'4','Plaza de Castilla',NULL,'4',NULL,NULL,'28','079','28046',NULL,NULL,'A','A',NULL,NULL,NULL,'1, 9, 10',-3.6886,40.4666);
INSERT INTO stop VALUES('4_200',4,'200','Tres Olivos',NULL,'200',NULL,NULL,'28','079','28034',NULL,NULL,'A','A',NULL,NULL,NULL,'10',-3.6953,40.5006);
INSERT INTO stop VALUES('4_139',4,'139','Nuevos Ministerios',NULL,'139',NULL,NULL,'28','079','28046',NULL,NULL,'A','A',NULL,NULL,NULL,'6, 8, 10',-3.692,40.4462);
INSERT INTO stop VALUES('4_14',4,'14','Tribunal',NULL,'14',NULL,NULL,'28','079','28004',NULL,NULL,'A','A',NULL,NULL,NULL,'1, 10',-3.7011,40.4262);
INSERT INTO stop VALUES('4_18',4,'18','Sol',NULL,'18',NULL,NULL,'28','079','28013',NULL,NULL,'A','A',NULL,NULL,NULL,'1, 2, 3',-3.7035,40.4169);
INSERT INTO stop VALUES('4_21',4,'21','Atocha',NULL,'21',NULL,NULL,'28','079','28045',NULL,NULL,'A','A',NULL,NULL,NULL,'1',-3.6896,40.4065);
INSERT INTO stop VALUES('4_33',4,'33','Valdecarros',NULL,'33',NULL,NULL,'28','079','28051',NULL,NULL,'A','A',NULL,NULL,NULL,'1',-3.5937,40.3599);
INSERT INTO stop VALUES('4_246',4,'246','Puerta del Sur',NULL,'246',NULL,NULL,'28','007','28924',NULL,NULL,'B1','B1',NULL,NULL,NULL,'10, 12',-3.8123,40.3454);
INSERT INTO stop VALUES('5_17',5,'17','Chamartín',NULL,NULL,'17000',NULL,'28','079','28036',NULL,NULL,'A','A',NULL,NULL,NULL,'C1, C2, C3, C4a, C4b, C7, C8, C10',-3.6823,40.472);
INSERT INTO stop VALUES('5_20',5,'20','Nuevos Ministerios',NULL,NULL,'18002',NULL,'28','079','28046',NULL,NULL,'A','A',NULL,NULL,NULL,'C1, C2, C3, C4a, C4b, C7, C8, C10',-3.6924,40.4466);
INSERT INTO stop VALUES('5_19',5,'19','Recoletos',NULL,NULL,'18001',NULL,'28','079','28001',NULL,NULL,'A','A',NULL,NULL,NULL,'C1, C2, C7, C8, C10',-3.6912,40.4228);
INSERT INTO stop VALUES('5_21',5,'21','Sol',NULL,NULL,'18003',NULL,'28','079','28013',NULL,NULL,'A','A',NULL,NULL,NULL,'C3, C4a, C4b',-3.7033,40.4168);
INSERT INTO stop VALUES('5_18',5,'18','Atocha',NULL,NULL,'18000',NULL,'28','079','28045',NULL,NULL,'A','A',NULL,NULL,NULL,'C1, C2, C3, C4a, C4b, C5, C7, C8, C10',-3.6896,40.4066);
INSERT INTO stop VALUES('5_30',5,'30','El Escorial',NULL,NULL,'10200',NULL,'28','054','28280',NULL,NULL,'C1','C1',NULL,NULL,NULL,'C3',-4.1301,40.5838);
INSERT INTO stop VALUES('5_40',5,'40','Aranjuez',NULL,NULL,'60200',NULL,'28','013','28300',NULL,NULL,'C1','C1',NULL,NULL,NULL,'C3',-3.6117,40.0339);
INSERT INTO stop VALUES('5_50',5,'50','Guadalajara',NULL,NULL,'70600',NULL,'19','130','19005',NULL,NULL,'E1','E1',NULL,NULL,NULL,'C2',-3.1812,40.6445);
INSERT INTO stop VALUES('6_1386',6,'1386','Glorieta de Embajadores',NULL,NULL,'1386',NULL,'28','079','28012',NULL,NULL,'A','A',NULL,NULL,NULL,'27, 36, 41, 119, C1, C2',-3.7027,40.4047);
INSERT INTO stop VALUES('6_1204',6,'1204','Glorieta de Atocha',NULL,NULL,'1204',NULL,'28','079','28012',NULL,NULL,'A','A',NULL,NULL,NULL,'10, 14, 27, 34, 37, 45',-3.6925,40.4088);
INSERT INTO stop VALUES('6_72',6,'72','Plaza de Cibeles',NULL,NULL,'72',NULL,'28','079','28014',NULL,NULL,'A','A',NULL,NULL,NULL,'5, 9, 10, 14, 27, 34, 45, N1',-3.693,40.4193);
INSERT INTO stop VALUES('6_79',6,'79','Plaza de Colón',NULL,NULL,'79',NULL,'28','079','28001',NULL,NULL,'A','A',NULL,NULL,NULL,'5, 14, 27, 45, 150, N1',-3.6905,40.4251);
INSERT INTO stop VALUES('6_5530',6,'5530','Castellana-Nuevos Ministerios',NULL,NULL,'5530',NULL,'28','079','28046',NULL,NULL,'A','A',NULL,NULL,NULL,'14, 27, 40, 126, 147, 150',-3.6915,40.446);
INSERT INTO stop VALUES('6_5765',6,'5765','Plaza de Castilla',NULL,NULL,'5765',NULL,'28','079','28046',NULL,NULL,'A','A',NULL,NULL,NULL,'27, 42, 49, 66, 67, 70, 134, 147, N1',-3.689,40.4664);
INSERT INTO stop VALUES('6_1',6,'1','Puerta del Sol',NULL,NULL,'1',NULL,'28','079','28013',NULL,NULL,'A','A',NULL,NULL,NULL,'3, 5, 15, 20, 51, 52, 53, 150',-3.7025,40.417);
INSERT INTO stop VALUES('6_4555',6,'4555','Estación de Chamartín',NULL,NULL,'4555',NULL,'28','079','28036',NULL,NULL,'A','A',NULL,NULL,NULL,'5, 80, 173, 174, 175',-3.6818,40.4716);
INSERT INTO stop VALUES('6_4850',6,'4850','Sanchinarro',NULL,NULL,'4850',NULL,'28','079','28050',NULL,NULL,'A','A',NULL,NULL,NULL,'172, 173, N1',-3.66,40.493);
INSERT INTO stop VALUES('8_15834',8,'15834','Intercambiador de Plaza de Castilla',NULL,NULL,NULL,NULL,'28','079','28046',NULL,NULL,'A','A',NULL,'15834','15834','151, 152C, 153, 154C, 155, SE1',-3.6884,40.4669);
INSERT INTO stop VALUES('8_15835',8,'15835','Avenida de Burgos-Nudo Manoteras',NULL,NULL,NULL,NULL,'28','079','28050',NULL,NULL,'A','A',NULL,'15835','15835','151, 153, 155',-3.6612,40.4841);
INSERT INTO stop VALUES('8_11472',8,'11472','Paseo de la Chopera-Marqués de la Valdavia',NULL,NULL,NULL,NULL,'28','006','28100',NULL,NULL,'B1','B1',NULL,'11472','11472','151, 153, SE1',-3.6405,40.5376);
INSERT INTO stop VALUES('8_11480',8,'11480','Marqués de la Valdavia-Plaza del Pueblo',NULL,NULL,NULL,NULL,'28','006','28100',NULL,NULL,'B1','B1',NULL,'11480','11480','151, 152C, 153',-3.6391,40.5424);
INSERT INTO stop VALUES('8_17131',8,'17131','Intercambiador de Moncloa',NULL,NULL,NULL,NULL,'28','079','28008',NULL,NULL,'A','A',NULL,'17131','17131','652, 656, 656A, 657, 658',-3.7197,40.4349);
INSERT INTO stop VALUES('8_17140',8,'17140','Carretera de Castilla-Aravaca',NULL,NULL,NULL,NULL,'28','079','28023',NULL,NULL,'A','A',NULL,'17140','17140','656, 656A, 658',-3.771,40.453);
INSERT INTO stop VALUES('8_10593',8,'10593','Estación de Pozuelo',NULL,NULL,NULL,NULL,'28','115','28224',NULL,NULL,'B1','B1',NULL,'10593','10593','656, 657',-3.7998,40.4457);
INSERT INTO stop VALUES('10_1',10,'1','Pinar de Chamartín',NULL,'1',NULL,NULL,'28','079','28033',NULL,NULL,'A','A',NULL,NULL,NULL,'ML1',-3.6668,40.4801);
INSERT INTO stop VALUES('10_3',10,'3','Fuente de la Mora',NULL,'3',NULL,NULL,'28','079','28050',NULL,NULL,'A','A',NULL,NULL,NULL,'ML1',-3.6614,40.4848);
INSERT INTO stop VALUES('10_8',10,'8','María Tudor',NULL,'8',NULL,NULL,'28','079','28050',NULL,NULL,'A','A',NULL,NULL,NULL,'ML1',-3.6658,40.4985);
INSERT INTO stop VALUES('10_9',10,'9','Las Tablas',NULL,'9',NULL,NULL,'28','079','28050',NULL,NULL,'A','A',NULL,NULL,NULL,'10, ML1',-3.6693,40.503);
INSERT INTO stop VALUES('10_20',10,'20','Colonia Jardín',NULL,'20',NULL,NULL,'28','079','28024',NULL,NULL,'A','A',NULL,NULL,NULL,'10, ML2, ML3',-3.7746,40.3963);
INSERT INTO stop VALUES('10_23',10,'23','Prado del Rey',NULL,'23',NULL,NULL,'28','079','28223',NULL,NULL,'A','A',NULL,NULL,NULL,'ML2',-3.7878,40.4131);
INSERT INTO stop VALUES('10_31',10,'31','Avenida de Europa',NULL,'31',NULL,NULL,'28','115','28224',NULL,NULL,'B1','B1',NULL,NULL,NULL,'ML2',-3.8125,40.4267);
INSERT INTO stop VALUES('10_33',10,'33','Estación de Aravaca',NULL,'33',NULL,NULL,'28','079','28023',NULL,NULL,'A','A',NULL,NULL,NULL,'ML2',-3.7854,40.4486);

INSERT INTO line VALUES('4__1___','1','Pinar de Chamartín - Valdecarros','Pinar de Chamartín','Valdecarros',4,0,'#2DBEF0','#FFFFFF',NULL);
INSERT INTO line VALUES('4__10_A__','10A','Tres Olivos - Puerta del Sur','Tres Olivos','Puerta del Sur',4,0,'#0066B3','#FFFFFF',NULL);
INSERT INTO line VALUES('10__ML1___','ML1','Pinar de Chamartín - Las Tablas','Pinar de Chamartín','Las Tablas',10,0,'#2754D3','#FFFFFF',NULL);
INSERT INTO line VALUES('10__ML2___','ML2','Colonia Jardín - Estación de Aravaca','Colonia Jardín','Estación de Aravaca',10,0,'#B246A0','#FFFFFF',NULL);
INSERT INTO line VALUES('5__C2___','C2','Guadalajara - Chamartín','Guadalajara','Chamartín',5,0,'#008B45','#FFFFFF',NULL);
INSERT INTO line VALUES('5__C3___','C3','Aranjuez - El Escorial','Aranjuez','El Escorial',5,0,'#9F2E86','#FFFFFF',NULL);
INSERT INTO line VALUES('6__5___','5','Sol/Sevilla - Estación de Chamartín','Sol/Sevilla','Estación de Chamartín',6,0,NULL,NULL,NULL);
INSERT INTO line VALUES('6__27___','27','Embajadores - Plaza de Castilla','Embajadores','Plaza de Castilla',6,0,NULL,NULL,NULL);
INSERT INTO line VALUES('6__N1___','N1','Plaza de Cibeles - Sanchinarro','Plaza de Cibeles','Sanchinarro',6,1,NULL,NULL,NULL);
INSERT INTO line VALUES('8__151___','151','Madrid (Plaza de Castilla) - Alcobendas','Madrid (Plaza de Castilla)','Alcobendas',8,0,NULL,NULL,NULL);
INSERT INTO line VALUES('8__656___','656','Madrid (Moncloa) - Pozuelo de Alarcón','Madrid (Moncloa)','Pozuelo de Alarcón',8,0,NULL,NULL,NULL);
INSERT INTO line VALUES('8__SE1___','SE1','Servicio especial Madrid (Plaza de Castilla) - Alcobendas','Madrid (Plaza de Castilla)','Alcobendas',8,0,NULL,NULL,NULL);

INSERT INTO linestop VALUES('4__1___','4_1','1',4,1,'1','Pinar de Chamartín','Calle de Arturo Soria, 330','A','1',1);
INSERT INTO linestop VALUES('4__1___','4_3','1',4,2,'3','Chamartín','Calle de Agustín de Foxá, s/n','A','1',1);
INSERT INTO linestop VALUES('4__1___','4_4','1',4,3,'4','Plaza de Castilla','Paseo de la Castellana, 189','A','1',1);
INSERT INTO linestop VALUES('4__1___','4_14','1',4,4,'14','Tribunal','Calle de Fuencarral, 82','A','1',1);
INSERT INTO linestop VALUES('4__1___','4_18','1',4,5,'18','Sol','Puerta del Sol, s/n','A','1',1);
INSERT INTO linestop VALUES('4__1___','4_21','1',4,6,'21','Atocha','Plaza del Emperador Carlos V, s/n','A','1',1);
INSERT INTO linestop VALUES('4__1___','4_33','1',4,7,'33','Valdecarros','Avenida del Ensanche de Vallecas, s/n','A','1',1);
INSERT INTO linestop VALUES('4__1___','4_33','1',4,1,'33','Valdecarros','Avenida del Ensanche de Vallecas, s/n','A','1',2);
INSERT INTO linestop VALUES('4__1___','4_21','1',4,2,'21','Atocha','Plaza del Emperador Carlos V, s/n','A','1',2);
INSERT INTO linestop VALUES('4__1___','4_18','1',4,3,'18','Sol','Puerta del Sol, s/n','A','1',2);
INSERT INTO linestop VALUES('4__1___','4_14','1',4,4,'14','Tribunal','Calle de Fuencarral, 82','A','1',2);
INSERT INTO linestop VALUES('4__1___','4_4','1',4,5,'4','Plaza de Castilla','Paseo de la Castellana, 189','A','1',2);
INSERT INTO linestop VALUES('4__1___','4_3','1',4,6,'3','Chamartín','Calle de Agustín de Foxá, s/n','A','1',2);
INSERT INTO linestop VALUES('4__1___','4_1','1',4,7,'1','Pinar de Chamartín','Calle de Arturo Soria, 330','A','1',2);
INSERT INTO linestop VALUES('4__10_A__','4_200','10A',4,1,'200','Tres Olivos','Avenida de Santo Domingo de la Calzada, s/n','A','10A',1);
INSERT INTO linestop VALUES('4__10_A__','4_3','10A',4,2,'3','Chamartín','Calle de Agustín de Foxá, s/n','A','10A',1);
INSERT INTO linestop VALUES('4__10_A__','4_4','10A',4,3,'4','Plaza de Castilla','Paseo de la Castellana, 189','A','10A',1);
INSERT INTO linestop VALUES('4__10_A__','4_139','10A',4,4,'139','Nuevos Ministerios','Paseo de la Castellana, 79','A','10A',1);
INSERT INTO linestop VALUES('4__10_A__','4_14','10A',4,5,'14','Tribunal','Calle de Fuencarral, 82','A','10A',1);
INSERT INTO linestop VALUES('4__10_A__','4_246','10A',4,6,'246','Puerta del Sur','Avenida de Leganés, s/n','B1','10A',1);
INSERT INTO linestop VALUES('4__10_A__','4_246','10A',4,1,'246','Puerta del Sur','Avenida de Leganés, s/n','B1','10A',2);
INSERT INTO linestop VALUES('4__10_A__','4_14','10A',4,2,'14','Tribunal','Calle de Fuencarral, 82','A','10A',2);
INSERT INTO linestop VALUES('4__10_A__','4_139','10A',4,3,'139','Nuevos Ministerios','Paseo de la Castellana, 79','A','10A',2);
INSERT INTO linestop VALUES('4__10_A__','4_4','10A',4,4,'4','Plaza de Castilla','Paseo de la Castellana, 189','A','10A',2);
INSERT INTO linestop VALUES('4__10_A__','4_3','10A',4,5,'3','Chamartín','Calle de Agustín de Foxá, s/n','A','10A',2);
INSERT INTO linestop VALUES('4__10_A__','4_200','10A',4,6,'200','Tres Olivos','Avenida de Santo Domingo de la Calzada, s/n','A','10A',2);
INSERT INTO linestop VALUES('10__ML1___','10_1','1',10,1,'1','Pinar de Chamartín','Calle de Arturo Soria, 330','A','1',1);
INSERT INTO linestop VALUES('10__ML1___','10_3','1',10,2,'3','Fuente de la Mora','Calle de Manuel Pombo Angulo, s/n','A','1',1);
INSERT INTO linestop VALUES('10__ML1___','10_8','1',10,3,'8','María Tudor','Avenida de María Tudor, s/n','A','1',1);
INSERT INTO linestop VALUES('10__ML1___','10_9','1',10,4,'9','Las Tablas','Calle de San Sebastián de los Reyes, s/n','A','1',1);
INSERT INTO linestop VALUES('10__ML1___','10_9','1',10,1,'9','Las Tablas','Calle de San Sebastián de los Reyes, s/n','A','1',2);
INSERT INTO linestop VALUES('10__ML1___','10_8','1',10,2,'8','María Tudor','Avenida de María Tudor, s/n','A','1',2);
INSERT INTO linestop VALUES('10__ML1___','10_3','1',10,3,'3','Fuente de la Mora','Calle de Manuel Pombo Angulo, s/n','A','1',2);
INSERT INTO linestop VALUES('10__ML1___','10_1','1',10,4,'1','Pinar de Chamartín','Calle de Arturo Soria, 330','A','1',2);
INSERT INTO linestop VALUES('10__ML2___','10_20','2',10,1,'20','Colonia Jardín','Carretera de Boadilla del Monte, s/n','A','2',1);
INSERT INTO linestop VALUES('10__ML2___','10_23','2',10,2,'23','Prado del Rey','Avenida de Radio Televisión, s/n','A','2',1);
INSERT INTO linestop VALUES('10__ML2___','10_31','2',10,3,'31','Avenida de Europa','Avenida de Europa, s/n','B1','2',1);
INSERT INTO linestop VALUES('10__ML2___','10_33','2',10,4,'33','Estación de Aravaca','Calle de Camino de la Zarzuela, s/n','A','2',1);
INSERT INTO linestop VALUES('10__ML2___','10_33','2',10,1,'33','Estación de Aravaca','Calle de Camino de la Zarzuela, s/n','A','2',2);
INSERT INTO linestop VALUES('10__ML2___','10_31','2',10,2,'31','Avenida de Europa','Avenida de Europa, s/n','B1','2',2);
INSERT INTO linestop VALUES('10__ML2___','10_23','2',10,3,'23','Prado del Rey','Avenida de Radio Televisión, s/n','A','2',2);
INSERT INTO linestop VALUES('10__ML2___','10_20','2',10,4,'20','Colonia Jardín','Carretera de Boadilla del Monte, s/n','A','2',2);
INSERT INTO linestop VALUES('5__C2___','5_50','C2',5,1,'50','Guadalajara','Avenida de la Estación, s/n','E1','C2',1);
INSERT INTO linestop VALUES('5__C2___','5_18','C2',5,2,'18','Atocha','Plaza del Emperador Carlos V, s/n','A','C2',1);
INSERT INTO linestop VALUES('5__C2___','5_19','C2',5,3,'19','Recoletos','Paseo de Recoletos, 4','A','C2',1);
INSERT INTO linestop VALUES('5__C2___','5_20','C2',5,4,'20','Nuevos Ministerios','Paseo de la Castellana, 79','A','C2',1);
INSERT INTO linestop VALUES('5__C2___','5_17','C2',5,5,'17','Chamartín','Calle de Agustín de Foxá, s/n','A','C2',1);
INSERT INTO linestop VALUES('5__C2___','5_17','C2',5,1,'17','Chamartín','Calle de Agustín de Foxá, s/n','A','C2',2);
INSERT INTO linestop VALUES('5__C2___','5_20','C2',5,2,'20','Nuevos Ministerios','Paseo de la Castellana, 79','A','C2',2);
INSERT INTO linestop VALUES('5__C2___','5_19','C2',5,3,'19','Recoletos','Paseo de Recoletos, 4','A','C2',2);
INSERT INTO linestop VALUES('5__C2___','5_18','C2',5,4,'18','Atocha','Plaza del Emperador Carlos V, s/n','A','C2',2);
INSERT INTO linestop VALUES('5__C2___','5_50','C2',5,5,'50','Guadalajara','Avenida de la Estación, s/n','E1','C2',2);
INSERT INTO linestop VALUES('5__C3___','5_40','C3',5,1,'40','Aranjuez','Carretera de Toledo, s/n','C1','C3',1);
INSERT INTO linestop VALUES('5__C3___','5_18','C3',5,2,'18','Atocha','Plaza del Emperador Carlos V, s/n','A','C3',1);
INSERT INTO linestop VALUES('5__C3___','5_21','C3',5,3,'21','Sol','Puerta del Sol, s/n','A','C3',1);
INSERT INTO linestop VALUES('5__C3___','5_20','C3',5,4,'20','Nuevos Ministerios','Paseo de la Castellana, 79','A','C3',1);
INSERT INTO linestop VALUES('5__C3___','5_17','C3',5,5,'17','Chamartín','Calle de Agustín de Foxá, s/n','A','C3',1);
INSERT INTO linestop VALUES('5__C3___','5_30','C3',5,6,'30','El Escorial','Calle de la Estación, s/n','C1','C3',1);
INSERT INTO linestop VALUES('5__C3___','5_30','C3',5,1,'30','El Escorial','Calle de la Estación, s/n','C1','C3',2);
INSERT INTO linestop VALUES('5__C3___','5_17','C3',5,2,'17','Chamartín','Calle de Agustín de Foxá, s/n','A','C3',2);
INSERT INTO linestop VALUES('5__C3___','5_20','C3',5,3,'20','Nuevos Ministerios','Paseo de la Castellana, 79','A','C3',2);
INSERT INTO linestop VALUES('5__C3___','5_21','C3',5,4,'21','Sol','Puerta del Sol, s/n','A','C3',2);
INSERT INTO linestop VALUES('5__C3___','5_18','C3',5,5,'18','Atocha','Plaza del Emperador Carlos V, s/n','A','C3',2);
INSERT INTO linestop VALUES('5__C3___','5_40','C3',5,6,'40','Aranjuez','Carretera de Toledo, s/n','C1','C3',2);
INSERT INTO linestop VALUES('6__5___','6_1','5',6,1,'1','Puerta del Sol','Puerta del Sol, 11','A','5',1);
INSERT INTO linestop VALUES('6__5___','6_72','5',6,2,'72','Plaza de Cibeles','Paseo del Prado, 2','A','5',1);
INSERT INTO linestop VALUES('6__5___','6_79','5',6,3,'79','Plaza de Colón','Paseo de Recoletos, 37','A','5',1);
INSERT INTO linestop VALUES('6__5___','6_4555','5',6,4,'4555','Estación de Chamartín','Calle de Agustín de Foxá, 29','A','5',1);
INSERT INTO linestop VALUES('6__5___','6_4555','5',6,1,'4555','Estación de Chamartín','Calle de Agustín de Foxá, 29','A','5',2);
INSERT INTO linestop VALUES('6__5___','6_79','5',6,2,'79','Plaza de Colón','Paseo de Recoletos, 37','A','5',2);
INSERT INTO linestop VALUES('6__5___','6_72','5',6,3,'72','Plaza de Cibeles','Paseo del Prado, 2','A','5',2);
INSERT INTO linestop VALUES('6__5___','6_1','5',6,4,'1','Puerta del Sol','Puerta del Sol, 11','A','5',2);
INSERT INTO linestop VALUES('6__27___','6_1386','27',6,1,'1386','Glorieta de Embajadores','Glorieta de Embajadores, 2','A','27',1);
INSERT INTO linestop VALUES('6__27___','6_1204','27',6,2,'1204','Glorieta de Atocha','Paseo del Prado, 46','A','27',1);
INSERT INTO linestop VALUES('6__27___','6_72','27',6,3,'72','Plaza de Cibeles','Paseo del Prado, 2','A','27',1);
INSERT INTO linestop VALUES('6__27___','6_79','27',6,4,'79','Plaza de Colón','Paseo de Recoletos, 37','A','27',1);
INSERT INTO linestop VALUES('6__27___','6_5530','27',6,5,'5530','Castellana-Nuevos Ministerios','Paseo de la Castellana, 67','A','27',1);
INSERT INTO linestop VALUES('6__27___','6_5765','27',6,6,'5765','Plaza de Castilla','Paseo de la Castellana, 189','A','27',1);
INSERT INTO linestop VALUES('6__27___','6_5765','27',6,1,'5765','Plaza de Castilla','Paseo de la Castellana, 189','A','27',2);
INSERT INTO linestop VALUES('6__27___','6_5530','27',6,2,'5530','Castellana-Nuevos Ministerios','Paseo de la Castellana, 67','A','27',2);
INSERT INTO linestop VALUES('6__27___','6_79','27',6,3,'79','Plaza de Colón','Paseo de Recoletos, 37','A','27',2);
INSERT INTO linestop VALUES('6__27___','6_72','27',6,4,'72','Plaza de Cibeles','Paseo del Prado, 2','A','27',2);
INSERT INTO linestop VALUES('6__27___','6_1204','27',6,5,'1204','Glorieta de Atocha','Paseo del Prado, 46','A','27',2);
INSERT INTO linestop VALUES('6__27___','6_1386','27',6,6,'1386','Glorieta de Embajadores','Glorieta de Embajadores, 2','A','27',2);
INSERT INTO linestop VALUES('6__N1___','6_72','N1',6,1,'72','Plaza de Cibeles','Paseo del Prado, 2','A','N1',1);
INSERT INTO linestop VALUES('6__N1___','6_79','N1',6,2,'79','Plaza de Colón','Paseo de Recoletos, 37','A','N1',1);
INSERT INTO linestop VALUES('6__N1___','6_5765','N1',6,3,'5765','Plaza de Castilla','Paseo de la Castellana, 189','A','N1',1);
INSERT INTO linestop VALUES('6__N1___','6_4850','N1',6,4,'4850','Sanchinarro','Avenida de Niceto Alcalá Zamora, 50','A','N1',1);
INSERT INTO linestop VALUES('6__N1___','6_4850','N1',6,1,'4850','Sanchinarro','Avenida de Niceto Alcalá Zamora, 50','A','N1',2);
INSERT INTO linestop VALUES('6__N1___','6_5765','N1',6,2,'5765','Plaza de Castilla','Paseo de la Castellana, 189','A','N1',2);
INSERT INTO linestop VALUES('6__N1___','6_79','N1',6,3,'79','Plaza de Colón','Paseo de Recoletos, 37','A','N1',2);
INSERT INTO linestop VALUES('6__N1___','6_72','N1',6,4,'72','Plaza de Cibeles','Paseo del Prado, 2','A','N1',2);
INSERT INTO linestop VALUES('8__151___','8_15834','151',8,1,'15834','Intercambiador de Plaza de Castilla','Paseo de la Castellana, 189','A','151',1);
INSERT INTO linestop VALUES('8__151___','8_15835','151',8,2,'15835','Avenida de Burgos-Nudo Manoteras','Avenida de Burgos, 89','A','151',1);
INSERT INTO linestop VALUES('8__151___','8_11472','151',8,3,'11472','Paseo de la Chopera-Marqués de la Valdavia','Paseo de la Chopera, 1','B1','151',1);
INSERT INTO linestop VALUES('8__151___','8_11480','151',8,4,'11480','Marqués de la Valdavia-Plaza del Pueblo','Calle del Marqués de la Valdavia, 86','B1','151',1);
INSERT INTO linestop VALUES('8__151___','8_11480','151',8,1,'11480','Marqués de la Valdavia-Plaza del Pueblo','Calle del Marqués de la Valdavia, 86','B1','151',2);
INSERT INTO linestop VALUES('8__151___','8_11472','151',8,2,'11472','Paseo de la Chopera-Marqués de la Valdavia','Paseo de la Chopera, 1','B1','151',2);
INSERT INTO linestop VALUES('8__151___','8_15835','151',8,3,'15835','Avenida de Burgos-Nudo Manoteras','Avenida de Burgos, 89','A','151',2);
INSERT INTO linestop VALUES('8__151___','8_15834','151',8,4,'15834','Intercambiador de Plaza de Castilla','Paseo de la Castellana, 189','A','151',2);
INSERT INTO linestop VALUES('8__656___','8_17131','656',8,1,'17131','Intercambiador de Moncloa','Calle de la Princesa, 94','A','656',1);
INSERT INTO linestop VALUES('8__656___','8_17140','656',8,2,'17140','Carretera de Castilla-Aravaca','Carretera de Castilla, 12','A','656',1);
INSERT INTO linestop VALUES('8__656___','8_10593','656',8,3,'10593','Estación de Pozuelo','Calle de Emisora, 2','B1','656',1);
INSERT INTO linestop VALUES('8__656___','8_10593','656',8,1,'10593','Estación de Pozuelo','Calle de Emisora, 2','B1','656',2);
INSERT INTO linestop VALUES('8__656___','8_17140','656',8,2,'17140','Carretera de Castilla-Aravaca','Carretera de Castilla, 12','A','656',2);
INSERT INTO linestop VALUES('8__656___','8_17131','656',8,3,'17131','Intercambiador de Moncloa','Calle de la Princesa, 94','A','656',2);
INSERT INTO linestop VALUES('8__SE1___','8_15834','SE1',8,1,'15834','Intercambiador de Plaza de Castilla','Paseo de la Castellana, 189','A','SE1',1);
INSERT INTO linestop VALUES('8__SE1___','8_11472','SE1',8,2,'11472','Paseo de la Chopera-Marqués de la Valdavia','Paseo de la Chopera, 1','B1','SE1',1);
INSERT INTO linestop VALUES('8__SE1___','8_11472','SE1',8,1,'11472','Paseo de la Chopera-Marqués de la Valdavia','Paseo de la Chopera, 1','B1','SE1',2);
INSERT INTO linestop VALUES('8__SE1___','8_15834','SE1',8,2,'15834','Intercambiador de Plaza de Castilla','Paseo de la Castellana, 189','A','SE1',2);
