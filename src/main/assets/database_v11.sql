-- Makes assets/database_v11.sqlite: python3 -c "import sqlite3; sqlite3.connect('database_v11.sqlite').executescript(open('database_v11.sql').read())"
-- english and vietnamese are stored Base64 (UTF-8), as DatabaseHelper reads them; pathaudio names an asset.
CREATE TABLE topic (id INTEGER PRIMARY KEY, tittle_en TEXT, tittle_vi TEXT, icon_id TEXT, tag TEXT);
CREATE TABLE topic_detail (idphrases INTEGER PRIMARY KEY, english TEXT, vietnamese TEXT, favorite TEXT, pathaudio TEXT, tag TEXT);
INSERT INTO topic VALUES (1, 'Greetings', 'Chào hỏi', 'ic_greetings', 'greetings');
INSERT INTO topic VALUES (2, 'Food', 'Đồ ăn', 'ic_food', 'food');
INSERT INTO topic VALUES (3, 'Travel', 'Du lịch', 'ic_travel', 'travel');
INSERT INTO topic_detail VALUES (1, 'SGVsbG8=', 'WGluIGNow6Bv', '0', 'audio/greetings_1.wav', 'greetings');
INSERT INTO topic_detail VALUES (2, 'SG93IGFyZSB5b3U/', 'QuG6oW4ga2jhu49lIGtow7RuZz8=', '0', 'audio/greetings_2.wav', 'greetings');
INSERT INTO topic_detail VALUES (3, 'R29vZGJ5ZQ==', 'VOG6oW0gYmnhu4d0', '0', 'audio/greetings_3.wav', 'greetings');
INSERT INTO topic_detail VALUES (4, 'SSBhbSBodW5ncnk=', 'VMO0aSDEkcOzaQ==', '0', 'audio/food_1.wav', 'food');
INSERT INTO topic_detail VALUES (5, 'VGhlIGJpbGwsIHBsZWFzZQ==', 'TMOgbSDGoW4gdMOtbmggdGnhu4Fu', '0', 'audio/food_2.wav', 'food');
INSERT INTO topic_detail VALUES (6, 'V2hlcmUgaXMgdGhlIHN0YXRpb24/', 'TmjDoCBnYSDhu58gxJHDonU/', '0', 'audio/travel_1.wav', 'travel');
INSERT INTO topic_detail VALUES (7, 'T25lIHRpY2tldCwgcGxlYXNl', 'TMOgbSDGoW4gY2hvIG3hu5l0IHbDqQ==', '0', 'audio/travel_2.wav', 'travel');
