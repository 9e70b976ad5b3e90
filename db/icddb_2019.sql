-- Builds src/main/assets/databases/icddb_2019.db:
--   rm -f src/main/assets/databases/icddb_2019.db
--   sqlite3 src/main/assets/databases/icddb_2019.db < db/icddb_2019.sql
-- The table must match what Room generates for de.tk.icdapp.db.IcdDetail, and user_version must
-- equal the version of IcdDatabase. Room adds its room_master_table on first open.
PRAGMA user_version = 1;

CREATE TABLE IF NOT EXISTS `icd` (`code` TEXT NOT NULL, `description` TEXT NOT NULL, `translation` TEXT, `chapter` TEXT NOT NULL, `icd_group` TEXT NOT NULL, `synonyms` TEXT, `search_text` TEXT NOT NULL, PRIMARY KEY(`code`));

BEGIN TRANSACTION;

-- search_text is filled by the UPDATE below
INSERT INTO icd (code, description, translation, chapter, icd_group, synonyms, search_text) VALUES
('A08', 'Virusbedingte und sonstige näher bezeichnete Darminfektionen', NULL, 'I Bestimmte infektiöse und parasitäre Krankheiten', 'A00-A09 Infektiöse Darmkrankheiten', NULL, ''),
('A080', 'Enteritis durch Rotaviren', 'Rotavirus enteritis', 'I Bestimmte infektiöse und parasitäre Krankheiten', 'A00-A09 Infektiöse Darmkrankheiten', 'Rotavirus-Infektion', ''),
('A081', 'Akute Gastroenteritis durch Norovirus', 'Gastroenteritis acuta', 'I Bestimmte infektiöse und parasitäre Krankheiten', 'A00-A09 Infektiöse Darmkrankheiten', 'Norovirus-Infektion; Magen-Darm-Grippe durch Noroviren', ''),
('A09', 'Sonstige und nicht näher bezeichnete Gastroenteritis und Kolitis infektiösen und nicht näher bezeichneten Ursprungs', NULL, 'I Bestimmte infektiöse und parasitäre Krankheiten', 'A00-A09 Infektiöse Darmkrankheiten', NULL, ''),
('A090', 'Sonstige und nicht näher bezeichnete Gastroenteritis und Kolitis infektiösen Ursprungs', 'Gastroenteritis infectiosa', 'I Bestimmte infektiöse und parasitäre Krankheiten', 'A00-A09 Infektiöse Darmkrankheiten', 'Infektiöse Diarrhoe; Brechdurchfall', ''),
('A099', 'Gastroenteritis und Kolitis nicht näher bezeichneten Ursprungs', NULL, 'I Bestimmte infektiöse und parasitäre Krankheiten', 'A00-A09 Infektiöse Darmkrankheiten', NULL, ''),
('J06', 'Akute Infektionen an mehreren oder nicht näher bezeichneten Lokalisationen der oberen Atemwege', NULL, 'X Krankheiten des Atmungssystems', 'J00-J06 Akute Infektionen der oberen Atemwege', NULL, ''),
('J069', 'Akute Infektion der oberen Atemwege, nicht näher bezeichnet', 'Upper respiratory infection', 'X Krankheiten des Atmungssystems', 'J00-J06 Akute Infektionen der oberen Atemwege', 'Grippaler Infekt; Erkältung', ''),
('J20', 'Akute Bronchitis', 'Bronchitis acuta', 'X Krankheiten des Atmungssystems', 'J20-J22 Sonstige akute Infektionen der unteren Atemwege', NULL, ''),
('J200', 'Akute Bronchitis durch Mycoplasma pneumoniae', 'Bronchitis acuta', 'X Krankheiten des Atmungssystems', 'J20-J22 Sonstige akute Infektionen der unteren Atemwege', NULL, ''),
('J201', 'Akute Bronchitis durch Haemophilus influenzae', 'Bronchitis acuta', 'X Krankheiten des Atmungssystems', 'J20-J22 Sonstige akute Infektionen der unteren Atemwege', NULL, ''),
('J209', 'Akute Bronchitis, nicht näher bezeichnet', 'Bronchitis acuta', 'X Krankheiten des Atmungssystems', 'J20-J22 Sonstige akute Infektionen der unteren Atemwege', 'Akute Tracheobronchitis; Husten mit Bronchitis', ''),
('K21', 'Gastroösophageale Refluxkrankheit', 'Gastro-oesophageal reflux disease', 'XI Krankheiten des Verdauungssystems', 'K20-K31 Krankheiten des Ösophagus, des Magens und des Duodenums', NULL, ''),
('K210', 'Gastroösophageale Refluxkrankheit mit Ösophagitis', 'Refluxoesophagitis', 'XI Krankheiten des Verdauungssystems', 'K20-K31 Krankheiten des Ösophagus, des Magens und des Duodenums', 'Refluxösophagitis', ''),
('K219', 'Gastroösophageale Refluxkrankheit ohne Ösophagitis', NULL, 'XI Krankheiten des Verdauungssystems', 'K20-K31 Krankheiten des Ösophagus, des Magens und des Duodenums', 'Saures Aufstoßen; Reflux', ''),
('M21', 'Sonstige erworbene Deformitäten der Extremitäten', NULL, 'XIII Krankheiten des Muskel-Skelett-Systems und des Bindegewebes', 'M20-M25 Sonstige Gelenkkrankheiten', NULL, ''),
('M214', 'Plattfuß [Pes planus] (erworben)', 'Pes planus', 'XIII Krankheiten des Muskel-Skelett-Systems und des Bindegewebes', 'M20-M25 Sonstige Gelenkkrankheiten', 'Senkfuß; Knick-Senkfuß', ''),
('M51', 'Sonstige Bandscheibenschäden', NULL, 'XIII Krankheiten des Muskel-Skelett-Systems und des Bindegewebes', 'M50-M54 Sonstige Krankheiten der Wirbelsäule und des Rückens', NULL, ''),
('M511', 'Lumbale und sonstige Bandscheibenschäden mit Radikulopathie', 'Radiculopathia', 'XIII Krankheiten des Muskel-Skelett-Systems und des Bindegewebes', 'M50-M54 Sonstige Krankheiten der Wirbelsäule und des Rückens', 'Ischias durch Bandscheibenschaden; Bandscheibenvorfall mit Nervenwurzelreizung', ''),
('M512', 'Sonstige näher bezeichnete Bandscheibenverlagerung', NULL, 'XIII Krankheiten des Muskel-Skelett-Systems und des Bindegewebes', 'M50-M54 Sonstige Krankheiten der Wirbelsäule und des Rückens', 'Lumbago durch Bandscheibenverlagerung', ''),
('M519', 'Bandscheibenschaden, nicht näher bezeichnet', NULL, 'XIII Krankheiten des Muskel-Skelett-Systems und des Bindegewebes', 'M50-M54 Sonstige Krankheiten der Wirbelsäule und des Rückens', NULL, ''),
('M54', 'Rückenschmerzen', 'Dorsalgia', 'XIII Krankheiten des Muskel-Skelett-Systems und des Bindegewebes', 'M50-M54 Sonstige Krankheiten der Wirbelsäule und des Rückens', NULL, ''),
('M542', 'Zervikalneuralgie', 'Cervicalgia', 'XIII Krankheiten des Muskel-Skelett-Systems und des Bindegewebes', 'M50-M54 Sonstige Krankheiten der Wirbelsäule und des Rückens', 'Nackenschmerzen', ''),
('M544', 'Lumboischialgie', 'Lumboischialgia', 'XIII Krankheiten des Muskel-Skelett-Systems und des Bindegewebes', 'M50-M54 Sonstige Krankheiten der Wirbelsäule und des Rückens', 'Ischias mit Lumbago', ''),
('M545', 'Kreuzschmerz', 'Lumbago', 'XIII Krankheiten des Muskel-Skelett-Systems und des Bindegewebes', 'M50-M54 Sonstige Krankheiten der Wirbelsäule und des Rückens', 'Lendenschmerz; Hexenschuss; Lumbalgie', ''),
('R10', 'Bauch- und Beckenschmerzen', NULL, 'XVIII Symptome und abnorme klinische und Laborbefunde, die anderenorts nicht klassifiziert sind', 'R10-R19 Symptome, die das Verdauungssystem und das Abdomen betreffen', NULL, ''),
('R101', 'Schmerzen im Bereich des Oberbauches', NULL, 'XVIII Symptome und abnorme klinische und Laborbefunde, die anderenorts nicht klassifiziert sind', 'R10-R19 Symptome, die das Verdauungssystem und das Abdomen betreffen', 'Magenschmerzen; Oberbauchschmerzen', ''),
('R104', 'Sonstige und nicht näher bezeichnete Bauchschmerzen', NULL, 'XVIII Symptome und abnorme klinische und Laborbefunde, die anderenorts nicht klassifiziert sind', 'R10-R19 Symptome, die das Verdauungssystem und das Abdomen betreffen', 'Bauchkrämpfe', ''),
('R11', 'Übelkeit und Erbrechen', 'Nausea et vomitus', 'XVIII Symptome und abnorme klinische und Laborbefunde, die anderenorts nicht klassifiziert sind', 'R10-R19 Symptome, die das Verdauungssystem und das Abdomen betreffen', NULL, ''),
('R110', 'Übelkeit', 'Nausea', 'XVIII Symptome und abnorme klinische und Laborbefunde, die anderenorts nicht klassifiziert sind', 'R10-R19 Symptome, die das Verdauungssystem und das Abdomen betreffen', 'Brechreiz', ''),
('R111', 'Erbrechen', 'Vomitus', 'XVIII Symptome und abnorme klinische und Laborbefunde, die anderenorts nicht klassifiziert sind', 'R10-R19 Symptome, die das Verdauungssystem und das Abdomen betreffen', NULL, ''),
('R112', 'Übelkeit mit Erbrechen', NULL, 'XVIII Symptome und abnorme klinische und Laborbefunde, die anderenorts nicht klassifiziert sind', 'R10-R19 Symptome, die das Verdauungssystem und das Abdomen betreffen', NULL, ''),
('R51', 'Kopfschmerz', 'Cephalgia', 'XVIII Symptome und abnorme klinische und Laborbefunde, die anderenorts nicht klassifiziert sind', 'R50-R69 Allgemeinsymptome', 'Kopfweh; Spannungsgefühl im Kopf', '');

-- The list rows show the translation as it is, so a missing one is blank, not NULL
UPDATE icd SET translation = '' WHERE translation IS NULL;

-- upper() only folds ASCII, so umlauts and ß are replaced in both cases before it runs
UPDATE icd SET search_text = upper(
    replace(replace(replace(replace(replace(replace(replace(replace(
        code || ' ' || description || coalesce(' ' || translation, '') || coalesce(' ' || synonyms, ''),
        '.', ''), 'ä', 'AE'), 'Ä', 'AE'), 'ö', 'OE'), 'Ö', 'OE'), 'ü', 'UE'), 'Ü', 'UE'), 'ß', 'SS'));

COMMIT;
