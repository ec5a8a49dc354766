CREATE TABLE IF NOT EXISTS category (_id INTEGER PRIMARY KEY, name TEXT);
CREATE TABLE IF NOT EXISTS assets (_id INTEGER PRIMARY KEY, points INTEGER);
CREATE TABLE IF NOT EXISTS main_table (_id INTEGER PRIMARY KEY, category_id INTEGER, player TEXT, answer TEXT, display_name TEXT, random INTEGER, stat INTEGER, status INTEGER DEFAULT 0);
INSERT OR IGNORE INTO category VALUES (1, 'NBA Legends and Stars');
INSERT OR IGNORE INTO assets VALUES (1, 100);
INSERT OR IGNORE INTO main_table VALUES
(1, 1, 'michael_jordan', 'Bulls', 'Michael Jordan', 3, 150, 0),
(2, 1, 'kobe_bryant', 'Lakers', 'Kobe Bryant', 3, 140, 0),
(3, 1, 'stephen_curry', 'Warriors', 'Stephen Curry', 3, 130, 0),
(4, 1, 'tim_duncan', 'Spurs', 'Tim Duncan', 4, 120, 0),
(5, 1, 'dirk_nowitzki', 'Mavericks', 'Dirk Nowitzki', 4, 110, 0),
(6, 1, 'giannis_antetokounmpo', 'Bucks', 'Giannis Antetokounmpo', 4, 100, 0),
(7, 1, 'dwyane_wade', 'Heat', 'Dwyane Wade', 5, 90, 0),
(8, 1, 'nikola_jokic', 'Nuggets', 'Nikola Jokic', 5, 80, 0),
(9, 1, 'reggie_miller', 'Pacers', 'Reggie Miller', 5, 70, 0),
(10, 1, 'karl_malone', 'Jazz', 'Karl Malone', 6, 60, 0),
(11, 1, 'hakeem_olajuwon', 'Rockets', 'Hakeem Olajuwon', 6, 50, 0),
(12, 1, 'patrick_ewing', 'Knicks', 'Patrick Ewing', 6, 40, 0),
(13, 1, 'shai_gilgeous_alexander', 'Thunder', 'Shai Gilgeous-Alexander', 7, 30, 0),
(14, 1, 'anthony_edwards', 'Timberwolves', 'Anthony Edwards', 7, 20, 0),
(15, 1, 'devin_booker', 'Suns', 'Devin Booker', 7, 10, 0)